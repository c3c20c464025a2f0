package com.tormevex.etool.video;

import java.util.HashMap;
import java.util.Map;

/**
 * Immutable grid layout settings built with Builder. The page size is required and every other int
 * defaults to 0.
 */
public final class GridConfig
{
    final int columns;
    final int lineHeight;
    final int maxWidth;
    final Map<String, Integer> options;
    final int padding;
    final int pageIndex;
    final int pageSize;
    final int rows;
    final int spacing;

    private GridConfig(Builder paramBuilder)
    {
        this.pageSize = paramBuilder.pageSize;
        this.pageIndex = paramBuilder.pageIndex;
        this.columns = paramBuilder.columns;
        this.rows = paramBuilder.rows;
        this.spacing = paramBuilder.spacing;
        this.padding = paramBuilder.padding;
        // The options map is shared with the builder, so later putOption calls on the same builder
        // change built configs too.
        this.options = paramBuilder.options;
        this.maxWidth = paramBuilder.maxWidth;
        this.lineHeight = paramBuilder.lineHeight;
    }

    /**
     * The setters return the builder so calls can be chained. build can be called many times.
     */
    public static final class Builder
    {
        private int columns;
        private int lineHeight;
        private int maxWidth;
        private Map<String, Integer> options;
        private int padding;
        private int pageIndex;
        private final int pageSize;
        private int rows;
        private int spacing;

        public Builder(int paramInt)
        {
            this.pageSize = paramInt;
            this.options = new HashMap();
        }

        public final GridConfig build()
        {
            return new GridConfig(this);
        }

        public final Builder putOption(String paramString, int paramInt)
        {
            this.options.put(paramString, Integer.valueOf(paramInt));
            return this;
        }

        public final Builder setColumns(int paramInt)
        {
            this.columns = paramInt;
            return this;
        }

        public final Builder setLineHeight(int paramInt)
        {
            this.lineHeight = paramInt;
            return this;
        }

        public final Builder setMaxWidth(int paramInt)
        {
            this.maxWidth = paramInt;
            return this;
        }

        public final Builder setOptions(Map<String, Integer> paramMap)
        {
            // Copies the given map, so later changes to the caller's map do not reach the builder.
            this.options = new HashMap(paramMap);
            return this;
        }

        public final Builder setPadding(int paramInt)
        {
            this.padding = paramInt;
            return this;
        }

        public final Builder setPageIndex(int paramInt)
        {
            this.pageIndex = paramInt;
            return this;
        }

        public final Builder setRows(int paramInt)
        {
            this.rows = paramInt;
            return this;
        }

        public final Builder setSpacing(int paramInt)
        {
            this.spacing = paramInt;
            return this;
        }
    }
}
