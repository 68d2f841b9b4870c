/*
 * Provides a reusable title bar that inflates title_layout into itself and routes taps to one
 * OnTitleItemClickListener. Taps on the back icon, the home-name block and the back text all call
 * onBack, and taps on the function area call onFunction, each through NoDoubleClickListener. The
 * title, the text action and the icon action start hidden, and each setter shows its element as
 * content is given. A status-bar spacer is sized at build time. The listener is read at tap time,
 * so it may be set after construction.
 */
package com.mivoria.z1.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.main.StatusBarUtil;
import com.mivoria.z1.fragment.person.changeserver.ServerSelectDialog;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;

public class TitleView extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout mFuntion;
	private FcousTextView mHead;
	private ImageView mBack, mSet,iv_home_pic;
	private TextView mHeadBack, mHeadFuntion, redCircleMe;
	private OnTitleItemClickListener mListener;
	private TextView tv_home_name;
	private LinearLayout ll_home_name;

	public TitleView(Context context) {
		super(context);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Shared by all three constructors, so every TitleView gets the same children and listeners
	 * whatever attributes it was built with.
	 */
	private void initView(Context context) {
		// Passing this as root attaches the layout's children straight to this RelativeLayout,
		// which is why the findViewById lookups below must come after it.
		LayoutInflater.from(context).inflate(R.layout.title_layout, this);
		mBack = (ImageView) findViewById(R.id.iv_back);
		mHeadBack = (TextView) findViewById(R.id.tv_back_txt);
		redCircleMe = (TextView) findViewById(R.id.tv_notify_red_circle_me);
		mHead = (FcousTextView) findViewById(R.id.tv_title);
		mFuntion = (RelativeLayout) findViewById(R.id.iv_funtion);
		mSet = (ImageView) findViewById(R.id.iv_set);
		ll_home_name = (LinearLayout) findViewById(R.id.ll_home_name);
		tv_home_name = (TextView) findViewById(R.id.tv_home_name);
		mHeadFuntion = (TextView) findViewById(R.id.tv_set);
		iv_home_pic = (ImageView) findViewById(R.id.iv_home_pic);

		// The null check means taps before setTitleListener are silently dropped rather than
		// throwing.
		mBack.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v) {
				if (mListener != null) {
					mListener.onBack();
				}
			}
		});
		// The home-name block reports the same onBack event as the back icon, so a listener cannot
		// tell the two apart.
		ll_home_name.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v) {
				if (mListener != null) {
					mListener.onBack();
				}
			}
		});
		mHeadBack.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v) {
				if (mListener != null) {
					mListener.onBack();
				}
			}
		});


		// The whole container reports onFunction, whether it currently shows the text action or
		// the icon action.
		mFuntion.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v) {
				if (mListener != null) {
					mListener.onFunction();
				}
			}
		});


		// All three start hidden. setHead, setHeadFuntionTxt and setHeadFuntion are the calls that
		// reveal them.
		mHead.setVisibility(GONE);
		mHeadFuntion.setVisibility(GONE);
		mSet.setVisibility(GONE);

		View bar = findViewById(R.id.bar) ;
		// From KitKat on, the spacer gets a new LayoutParams whose height is the status bar
		// height, so the bar's content sits below the status bar. Older devices hide the spacer.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
			RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(0, statusBarHeight);
			bar.setLayoutParams(layoutParams);
			bar.setVisibility(VISIBLE);
		}else {
			bar.setVisibility(GONE);
		}

		// Only in non-prod builds, a long press on the title opens ServerSelectDialog when the
		// context is an Activity and the title text equals one of the two fixed strings. The
		// dialog is built on UniKongApp.getActivity(), not on this view's context.
		if(!DifferConstans.prod){
			mHead.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (getContext() != null && getContext() instanceof Activity && ("登录".equals(mHead.getText().toString()) || "我的".equals(mHead.getText().toString()))) {
						ServerSelectDialog dialog = new ServerSelectDialog(UniKongApp.getActivity());
						dialog.show();
					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}
	}

	public void setTitleListener(OnTitleItemClickListener listener) {
		this.mListener = listener;
	}

	public ImageView getBackView(){
		return mBack;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Showing the title here is needed because initView starts it as GONE.
	 */
	public void setHead(String head) {
		mHead.setText(head);
		mHead.setVisibility(VISIBLE);
	}

	/**
	 * This also makes the title visible, even if no text has been set yet.
	 */
	public void setHeadColor(int color){
		mHead.setTextColor(color);
		mHead.setVisibility(VISIBLE);
	}

	public String getHead() {
		return mHead.getText().toString();
	}

	public void setHead(int strId) {
		mHead.setText(strId);
		mHead.setVisibility(VISIBLE);
	}

	public void setHeadFuntionTxt(int txt) {
		mHeadFuntion.setText(txt);
		mHeadFuntion.setVisibility(VISIBLE);
	}
	public void setHeadFuntionTxtColor(boolean color) {
	}
	public String getHeadFuntionTxt() {
		return mHeadFuntion.getText().toString()!=null?mHeadFuntion.getText().toString():"";
	}

	/**
	 * The text is disabled after it is shown. The onFunction tap comes from the mFuntion container
	 * listener, not from this TextView.
	 */
	public void setHeadFuntionTxt(String head) {
		mHeadFuntion.setText(head);
		mHeadFuntion.setVisibility(VISIBLE);
		mHeadFuntion.setEnabled(false);
	}

	/**
	 * Same as setHeadFuntionTxt(String), plus a size of 14 sp (the setTextSize(float) unit) and a
	 * fixed colour resource. The 16 variant below differs only in size.
	 */
	public void setHeadFuntionTxtAndSise(String head) {
		mHeadFuntion.setText(head);
		mHeadFuntion.setTextSize(14);
		mHeadFuntion.setVisibility(VISIBLE);
		mHeadFuntion.setEnabled(false);
		mHeadFuntion.setTextColor(getResources().getColor(R.color.z1_333333));
	}

	public void setHeadFuntionTxtAndSise16(String head) {
		mHeadFuntion.setText(head);
		mHeadFuntion.setTextSize(16);
		mHeadFuntion.setVisibility(VISIBLE);
		mHeadFuntion.setEnabled(false);
		mHeadFuntion.setTextColor(getResources().getColor(R.color.z1_333333));
	}
	/**
	 * 设置返回键小红点显示和隐藏
	 * @param showRed 显示红点 true，不显示false
	 */
	public void setHeadBackRed(boolean showRed) {
		if (showRed) {
			redCircleMe.setVisibility(VISIBLE);
		} else {
			redCircleMe.setVisibility(GONE);
		}

	}



	public void setHeadFuntionTxtGone() {
		mHeadFuntion.setVisibility(GONE);
	}

	public void setHeadBackGone() {
		mBack.setVisibility(GONE);
	}

	/**
	 * Swaps the back icon for the home-name block. Both still lead to onBack.
	 */
	public void setHeadHomeVisible() {
		ll_home_name.setVisibility(VISIBLE);
		mBack.setVisibility(GONE);
	}

	/**
	 * Also sets the home picture and the home-name text colour, which the no-argument version
	 * leaves as they are.
	 */
	public void setHeadHomeVisible(int res) {
		ll_home_name.setVisibility(VISIBLE);
		mBack.setVisibility(GONE);
		iv_home_pic.setImageResource(res);
		tv_home_name.setTextColor(getResources().getColor(R.color.z1_333333));
	}

	public void setHeadFuntion(int res) {
		mSet.setImageResource(res);
		mSet.setVisibility(VISIBLE);
	}

	public void setHeadFuntionGone() {
		mSet.setVisibility(GONE);
	}

	/**
	 * Reports only the icon action, mSet, and not the text action.
	 */
	public boolean getHeadFuntionImg(){
		return mSet.getVisibility()==VISIBLE;
	}

	/**
	 * 这是左边的更多或关闭按钮
	 * @param res
	 */
	public void setBackFuntion(int res){
		// Reuses the back icon slot with another image. A tap on it still calls onBack.
		mBack.setImageResource(res);
		mBack.setVisibility(VISIBLE);
	}

	/**
	 * 设置左侧返回的文字
	 * @param text
	 */
	public void setBackTxt (String text) {
		// Replaces the icon with text in the same left slot. Either one leads to onBack.
		mBack.setVisibility(GONE);
		mHeadBack.setVisibility(VISIBLE);
		mHeadBack.setText(text);
	}

	public String getHomeNameTxt() {
		return tv_home_name.getText().toString();
	}

	public void setHomeNameTxt (String text) {
		tv_home_name.setText(text);
	}

	public void setBackGone() {
		mBack.setVisibility(GONE);
	}

	public void setBackVisible() {
		mBack.setVisibility(VISIBLE);
	}

	public void clearBackGroud() {
		// The background methods below keep no state, so the last one called decides the root
		// background.
		findViewById(R.id.root).setBackgroundResource(R.color.z1_00000000);
	}

	public void showBackGroud1() {
		findViewById(R.id.root).setBackground (getResources().getDrawable(R.drawable.color_fromx_d6_e7_50));
	}
	public void showBackGroud2() {
		findViewById(R.id.root).setBackground (getResources().getDrawable(R.drawable.color_fromx_d6_e7));
	}
	public void showBackGroud3() {
		findViewById(R.id.root).setBackgroundResource(R.color.z1_3CA2E9);
	}
	public void showBackGroud() {
		findViewById(R.id.root).setBackgroundResource(R.color.z1_398dee);
	}

	public void showBackGroud4() {
		findViewById(R.id.root).setBackgroundResource(R.color.z1_f0f0fa);
	}

	public void showBackGroud5() {
		findViewById(R.id.root).setBackgroundResource(R.color.z1_ffffff);
	}

	public void showBackGroud6() {
		findViewById(R.id.root).setBackgroundResource(R.color.z1_80ffffff);
	}
}
