/*
 * Holds the four views of one review row, set as that row's tag.
 */
package com.belnolio.mobile_client.activity;

import android.widget.RatingBar;
import android.widget.TextView;

 class ReviewViewHolder{
	    TextView dateView;
	    TextView contentView;
	    RatingBar ratingBar;
		TextView customerView;
	};
