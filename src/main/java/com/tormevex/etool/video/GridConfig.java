/*
 * Holds the view resource ids that an item layout needs. The values are copied once from a Builder
 * whose setters each return the builder, so calls can be chained.
 */
package com.tormevex.etool.video;

import java.util.HashMap;
import java.util.Map;

/**
 * Immutable view id settings built with Builder. The layout id is required and every other int
 * defaults to 0.
 */
public final class GridConfig
{
    final int textId;
    final int priceId;
    final int mediaLayoutId;
    final Map<String, Integer> extras;
    final int iconImageId;
    final int titleId;
    final int layoutId;
    final int callToActionId;
    final int mainImageId;

    private GridConfig(Builder builder)
    {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.mainImageId = builder.mainImageId;
        this.iconImageId = builder.iconImageId;
        // The extras map is shared with the builder, so later addExtra calls on the same builder
        // change built configs too.
        this.extras = builder.extras;
        this.mediaLayoutId = builder.mediaLayoutId;
        this.priceId = builder.priceId;
    }

    /**
     * Collects ids before build(). The layout id is fixed in the constructor and cannot be changed
     * afterwards.
     */
    public static final class Builder
    {
        private int textId;
        private int priceId;
        private int mediaLayoutId;
        private Map<String, Integer> extras;
        private int iconImageId;
        private int titleId;
        private final int layoutId;
        private int callToActionId;
        private int mainImageId;

        public Builder(int layoutId)
        {
            this.layoutId = layoutId;
            // Starts with an empty map so that addExtra works without setExtras being called
            // first.
            this.extras = new HashMap();
        }

        public final GridConfig build()
        {
            // Each call returns a new config that shares the builder's current extras map.
            return new GridConfig(this);
        }

        /**
         * Adds the id under the key, or replaces it; for a duplicate key only the last id is kept.
         */
        public final Builder addExtra(String key, int id)
        {
            this.extras.put(key, Integer.valueOf(id));
            return this;
        }

        public final Builder setTextId(int textId)
        {
            this.textId = textId;
            return this;
        }

        public final Builder setPriceId(int priceId)
        {
            this.priceId = priceId;
            return this;
        }

        public final Builder setMediaLayoutId(int mediaLayoutId)
        {
            this.mediaLayoutId = mediaLayoutId;
            return this;
        }

        public final Builder setExtras(Map<String, Integer> extras)
        {
            // Copies the given map, so later changes to the caller's map do not reach the builder.
            // This also discards any extras added before, and a null map throws
            // NullPointerException.
            this.extras = new HashMap(extras);
            return this;
        }

        public final Builder setIconImageId(int iconImageId)
        {
            this.iconImageId = iconImageId;
            return this;
        }

        public final Builder setTitleId(int titleId)
        {
            this.titleId = titleId;
            return this;
        }

        public final Builder setCallToActionId(int callToActionId)
        {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder setMainImageId(int mainImageId)
        {
            this.mainImageId = mainImageId;
            return this;
        }
    }
}
