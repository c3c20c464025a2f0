/*
 * Caches the child views of one footprint row so FootprintAdapter can bind a recycled row without
 * looking its views up again. FootprintAdapter fills nine of the fields, including the play and
 * delete buttons.
 */
package com.tormevex.etool.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FootprintViewHolder {

	TextView summaryView;

	TextView wordView;

	ImageView imageView;

	TextView dateView;

	TextView typeLabelView;

	TextView typeBarView;

	ImageView playIconView;

	ImageView starIconView;

	ImageView deleteIconView;

	ImageView speakerIconView;

	TextView subtitleView;

	TextView meaningView;

	View divider;

	TextView pronunciationView;

	TextView indexView;

	TextView exampleView;

	TextView extraView;

	TextView timeView;

	View playButton;

	View deleteButton;

	TextView sourceView;

	TextView countView;

	TextView durationView;

	ImageView thumbView;

}
