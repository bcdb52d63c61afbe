/*
 * Loads the freestyle layout templates once from the freestyle.json asset and serves them by photo
 * count. get creates the single instance lazily with the application context. The list keeps file
 * order, which decides the default pick.
 */
package com.prisario.photoeditor.view.freestyle.template;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lb.library.AppContext;
import com.lb.library.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TemplateHelper {
	private static TemplateHelper instance;
	private List<Template> templates;

	private TemplateHelper(Context context) {
		try {
			InputStream inputStream = context.getResources().getAssets().open("freestyle.json");
			String jsonContent = StreamUtils.readString(inputStream);
			Type templateListType = new TypeToken<ArrayList<Template>>() {}.getType();
			templates = new Gson().fromJson(jsonContent, templateListType);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static TemplateHelper get() {
		if (instance == null) {
			instance = new TemplateHelper(AppContext.getInstance().getContext());
		}
		return instance;
	}

	/**
	 * Returns the first match in file order, or null when no template has that amount.
	 */
	public Template getDefaultTemplate(int photoCount) {
		for (Template template : templates) {
			if (template.getAmount() == photoCount) {
				return template;
			}
		}
		return null;
	}

	public Template getRandomTemplate(int photoCount) {
		List<Template> matchingTemplates = getTemplates(photoCount);
		Random random = new Random();
		// Random.nextInt throws IllegalArgumentException when no template matches, because the
		// bound is then 0.
		int randomIndex = random.nextInt(matchingTemplates.size());
		return matchingTemplates.get(randomIndex);
	}

	public List<Template> getTemplates(int photoCount) {
		List<Template> filteredTemplates = new ArrayList<>();
		for (Template template : templates) {
			if (template.getAmount() == photoCount) {
				filteredTemplates.add(template);
			}
		}
		return filteredTemplates;
	}
}
