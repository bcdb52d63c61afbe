/*
 * Describes one mosaic choice in a group by its index, thumbnail resource and mosaic resource.
 * Equality and hashing use only the thumbnail resource.
 */
package com.prisario.photoeditor.entity;

import java.util.Objects;

/**
 * 绘图-马赛克实体
 */
public class MosaicEntity {
    private int position;//一组的索引
    private int thumbResId;//缩略图

    private int mosaicResId;

    public MosaicEntity(int position, int thumbResId,int mosaicResId) {
        this.position = position;
        this.thumbResId = thumbResId;
        this.mosaicResId = mosaicResId;

    }

    /**
     * Two entities with the same thumbResId are equal even if their position or mosaicResId
     * differ. hashCode hashes the same single field, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MosaicEntity mosaicEntity = (MosaicEntity) o;
        return thumbResId == mosaicEntity.thumbResId;
    }

    public int getMosaicResId() {
        return mosaicResId;
    }


    public int getPosition() {
        return position;
    }

    public int getThumbResId() {
        return thumbResId;
    }


    @Override
    public int hashCode() {
        return Objects.hash(thumbResId);
    }
}
