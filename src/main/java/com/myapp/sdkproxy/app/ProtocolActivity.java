/*
 * Shows a privacy-agreement prompt and keeps it up until the user makes a choice. onCreate checks
 * ProtocolPrefs and finishes at once if agreement is already stored. Otherwise it loads a portrait
 * or landscape layout through ResourceHelper, and initViews wires the buttons and the tappable
 * clause text. Two panels share the screen: cancel swaps the first panel for a second confirmation
 * panel, agree or confirm stores agreement and returns RESULT_OK, and disagree returns
 * RESULT_CANCELED. The back key is swallowed and touches outside do not finish the activity, so
 * the buttons are the only way out.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.support.ProtocolPrefs;
import com.myapp.sdkproxy.app.support.ResourceHelper;

/**
 *  隐私政策协议窗口
 * */
public class ProtocolActivity extends Activity implements View.OnClickListener
{
	/**
	 * The first panel, shown on start; cancel hides it in favour of confirmContent.
	 */
	private LinearLayout mainContent;
	private LinearLayout confirmContent;
	private Button cancelButton;
	private Button confirmButton;
	private Button disagreeButton;
	private Button agreeButton;

	private void initViews()
	{
		// 提示窗口
		this.mainContent = (LinearLayout) findViewById(ResourceHelper.getResourceId("R.id._protocol_content_1"));
		// 提示窗口2
		this.confirmContent = (LinearLayout) findViewById(ResourceHelper.getResourceId("R.id._protocol_content_2"));

		// Each onCreate starts again on the first panel, so a recreated activity does not keep the
		// confirmation step.
		this.mainContent.setVisibility(View.VISIBLE);
		this.confirmContent.setVisibility(View.GONE);

		this.cancelButton = (Button) findViewById(ResourceHelper.getResourceId("R.id.btn_protocol_cancel"));
		this.confirmButton = (Button) findViewById(ResourceHelper.getResourceId("R.id.btn_protocol_confirm"));
		this.disagreeButton = (Button) findViewById(ResourceHelper.getResourceId("R.id.btn_protocol_disagree"));
		this.agreeButton = (Button) findViewById(ResourceHelper.getResourceId("R.id.btn_protocol_agree"));

		this.cancelButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.disagreeButton.setOnClickListener(this);
		this.agreeButton.setOnClickListener(this);

		TextView contentTextView = (TextView) findViewById(ResourceHelper.getResourceId("R.id.protocol_content"));

		String clauseContent = "我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，" + "在您使用前，请务必阅读我们的《用户协议》和《隐私条款》。";

		SpannableStringBuilder clauseBuilder = new SpannableStringBuilder();
		clauseBuilder.append(clauseContent);
		final ClickableSpan span1 = new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				SdkProxy.openPrivacy(ProtocolActivity.this);
			}
		};

		final ClickableSpan span2 = new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				SdkProxy.openPrivacy(ProtocolActivity.this);
			}
		};

		// Hard-coded character offsets into clauseContent, end exclusive, for the two linked
		// ranges; editing the text means recounting them, and an end past the text length makes
		// setSpan throw.
		int start1 = 46, end1 = 52;
		int start2 = 53, end2 = 59;

		clauseBuilder.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		clauseBuilder.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan linkColor1 = new ForegroundColorSpan(Color.parseColor("#0091FF"));
		ForegroundColorSpan linkColor2 = new ForegroundColorSpan(Color.parseColor("#0091FF"));

		clauseBuilder.setSpan(linkColor1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		clauseBuilder.setSpan(linkColor2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		contentTextView.setText(clauseBuilder);
	}

	private void enableImmersiveMode()
	{
		// The sticky immersive flag only exists from API 19; ORing with the current flags keeps
		// those set in onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().getDecorView().setSystemUiVisibility(
			        getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Cancel does not exit; it moves to the confirmation panel, where confirm or disagree
		// decides.
		if (v == cancelButton)
		{
			this.mainContent.setVisibility(View.GONE);
			this.confirmContent.setVisibility(View.VISIBLE);
		}
		else if (v == agreeButton || v == confirmButton)
		{
			// Stored before finishing so the next launch takes the early exit in onCreate.
			ProtocolPrefs.getInstance(this).setAgreed(true);
			setResult(RESULT_OK);
			finish();
		}
		else if (v == disagreeButton)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ProtocolPrefs pref = ProtocolPrefs.getInstance(this);
		// Already agreed: finish before any layout or ResourceHelper setup, without setting a
		// result.
		if (pref.isAgreed())
		{
			finish();
			return;
		}

		// Must come before every ResourceHelper.getResourceId(String) call below, since those
		// resolve against this context.
		ResourceHelper.setContext(this.getApplicationContext());
		getWindow().getDecorView().setSystemUiVisibility(
		        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
		setContentView(ResourceHelper.getResourceId(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "R.layout._protocol_activity" : "R.layout._protocol_activity_land"));
		setFinishOnTouchOutside(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		initViews();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes back so the prompt cannot be dismissed without a choice.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// System UI flags can be cleared while focus is away, so they are applied again each time
		// focus returns.
		if (hasFocus)
		{
			enableImmersiveMode();
		}
	}
}
