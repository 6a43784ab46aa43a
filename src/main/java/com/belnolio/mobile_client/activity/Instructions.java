/*
 * Shows a static instructions layout whose back text view is handled by InstructionsCloseListener.
 */
package com.belnolio.mobile_client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belnolio.mobile_client.R;

public class Instructions extends BaseActivity {

	private TextView backView;

	@Override
	public void initViews() {
		backView = (TextView) findViewById(R.id.tv_instructions_back);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		initViews();
		// The listener is attached after initViews so backView has already been found.
		backView.setOnClickListener(new InstructionsCloseListener(this));
	}
}
