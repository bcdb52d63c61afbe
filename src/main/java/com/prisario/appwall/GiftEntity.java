/*
 * One promoted app of the app-wall feed. Two gifts are equal when they name the same package.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftEntity implements Parcelable {
	private String packageName;
	private String name;
	private String title;
	private String details;
	private String iconUrl;
	private String imageUrl;
	private String url;
	private int level;
	private boolean installed;
	private boolean clicked;

	public GiftEntity(String packageName, String name, String title, String details, String iconUrl,
			String imageUrl, String url, int level) {
		this.packageName = packageName;
		this.name = name;
		this.title = title;
		this.details = details;
		this.iconUrl = iconUrl;
		this.imageUrl = imageUrl;
		this.url = url;
		this.level = level;
	}

	protected GiftEntity(Parcel in) {
		packageName = in.readString();
		name = in.readString();
		title = in.readString();
		details = in.readString();
		iconUrl = in.readString();
		imageUrl = in.readString();
		url = in.readString();
		level = in.readInt();
		installed = in.readInt() != 0;
		clicked = in.readInt() != 0;
	}

	public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
		@Override
		public GiftEntity createFromParcel(Parcel in) {
			return new GiftEntity(in);
		}

		@Override
		public GiftEntity[] newArray(int size) {
			return new GiftEntity[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(details);
		dest.writeString(iconUrl);
		dest.writeString(imageUrl);
		dest.writeString(url);
		dest.writeInt(level);
		dest.writeInt(installed ? 1 : 0);
		dest.writeInt(clicked ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * The store page of the app; null means the market page of its package.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * The promotion level: 0 is the top gift, and levels 5 and above get no badge.
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * The level that picks the "new" tag image; the feed gives one level for both.
	 */
	public int getNewTagLevel() {
		return level;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GiftEntity && packageName != null && packageName.equals(((GiftEntity) o).packageName);
	}

	@Override
	public int hashCode() {
		return packageName == null ? 0 : packageName.hashCode();
	}
}
