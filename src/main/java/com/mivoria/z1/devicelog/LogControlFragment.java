/*
 * Draws two bar charts of counts, each with eight bars keyed by device type code, and opens
 * LogControldetailActivity when a bar is tapped. initView reads the ziId extra from the host
 * activity's intent and fills two pairs of eight-entry lists with zeros and empty labels.
 * callBackUiThread later overwrites those entries by type code and hands the lists to the charts:
 * message 239 feeds appControl and message 240 feeds voiceControl. Message 50 shows the message
 * text as a toast, and all three cases close a loading dialog if one is showing. UIHandle holds
 * the fragment through a weak reference and forwards each message to callBackUiThread.
 */
package com.mivoria.z1.devicelog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.NewLogNumEntity;
import com.mivoria.z1.devicelog.BarChart.LBarChartView;
import com.mivoria.z1.devicelog.BarChart.OnBarChartClickListener;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LogControlFragment extends BaseFragment {
    private View view;
	private LoadingDialog mLoadingDialog ;
    private LBarChartView appControl;
	private LBarChartView voiceControl;
	/**
	 * These are the labels and values for the appControl chart; description1 and datas1 below play
	 * the same role for voiceControl.
	 */
	private List<String> description;
	private List<Double> datas;
	/**
	 * Holds the value of the ziId extra, which is passed on unchanged to LogControldetailActivity
	 * when a bar is tapped.
	 */
	private String ziId;
	private List<String> description1;
	private List<Double> datas1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_control_log, container, false);
		initView(view);
		initListener();
		return view;
	}

	private void initView(View view) {
		// The host activity must have been started with a ziId extra, because a missing bundle or
		// key makes this line throw.
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		ziId = bundle.get("ziId").toString();
		appControl=(LBarChartView)view. findViewById(R.id.lb_app_control);
		voiceControl=(LBarChartView)view. findViewById(R.id.lb_voice_control);
		// Each list gets exactly eight slots because callBackUiThread writes to fixed indexes 0 to
		// 7, and set on a shorter list would throw IndexOutOfBoundsException.
		datas = new ArrayList<Double>();
		datas.clear();
		datas.add(0.0);
		datas.add(0.0);
		datas.add(0.0);
		datas.add(0.0);
		datas.add(0.0);
		datas.add(0.0);
		datas.add(0.0);
		datas.add(0.0);
		// Labels stay as empty strings; only the values are replaced from responses.
		description = new ArrayList<String>();
		description.clear();
		description.add("");
		description.add("");
		description.add("");
		description.add("");
		description.add("");
		description.add("");
		description.add("");
		description.add("");
		datas1 = new ArrayList<Double>();
		datas1.clear();
		datas1.add(0.0);
		datas1.add(0.0);
		datas1.add(0.0);
		datas1.add(0.0);
		datas1.add(0.0);
		datas1.add(0.0);
		datas1.add(0.0);
		datas1.add(0.0);
		description1 = new ArrayList<String>();
		description1.clear();
		description1.add("");
		description1.add("");
		description1.add("");
		description1.add("");
		description1.add("");
		description1.add("");
		description1.add("");
		description1.add("");
	}

	private void initListener() {

	}

	/**
	 * Creates and shows a new LoadingDialog; the callback cases close it only after checking that
	 * it is non-null and showing.
	 */
	private void initLoadDialog() {

		mLoadingDialog = new LoadingDialog(getContext());
		mLoadingDialog.show();
	}


	/**
	 * 功  能：网络回调
	 */

	private void callBackUiThread(Message msg) {
		switch (msg.what) {
			case 50:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
				ToastUtil.show(getContext(), (String) msg.obj);
				break;
			case 239:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
				NewLogNumEntity newLogNumEntity = (NewLogNumEntity) msg.obj;
				// Items with a type code outside the eight listed are skipped, and a missing or
				// empty list leaves earlier values in place, so a first response with no items
				// draws all zeros.
				if (newLogNumEntity.getObj() != null && newLogNumEntity.getObj().size() > 0) {
					for (int i = 0; i < newLogNumEntity.getObj().size(); i++) {
						// The count arrives as a string, and a non-numeric value makes parseDouble
						// throw NumberFormatException.
						double temp = Double.parseDouble(newLogNumEntity.getObj().get(i).getCount());
						// Codes map to bar indexes as 010→0, 003→1, 004→2, 001→3, 008→4, 005→5,
						// 009→6 and 017→7. For example, an item with type 004 and count "12" sets
						// datas index 2 to 12.0.
						switch (newLogNumEntity.getObj().get(i).getDeviceType()) {
							case "001":
								datas.set(3, temp);

								break;
							case "003":
								datas.set(1, temp);

								break;

							case "004":
								datas.set(2, temp);

								break;

							case "005":
								datas.set(5, temp);

								break;

							case "008":
								datas.set(4, temp);

								break;

							case "009":
								datas.set(6, temp);

								break;

							case "010":
								datas.set(0, temp);

								break;

							case "017":
								datas. set(7, temp);

								break;
							default:
								break;
						}
					}
				}
				appControl.setDatas( datas, description, false);
				// The listener is set again on each 239 message, and a tap here opens the detail
				// screen with controlType "2".
				appControl.setOnBarChartClick(new OnBarChartClickListener() {
					@Override
					public void onBarChartClick(String deviceType) {
						Intent intent = new Intent(getActivity(), LogControldetailActivity.class);
						intent.putExtra("deviceType",deviceType);
						intent.putExtra("ziId",ziId);
						intent.putExtra("controlType","2");
						startActivity(intent);
					}
				});
				break;
			case 240:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
				// Uses the same code-to-index mapping as case 239, but writes into datas1 for the
				// voice chart.
				NewLogNumEntity newLogNumEntity1 = (NewLogNumEntity) msg.obj;
				if (newLogNumEntity1.getObj() != null && newLogNumEntity1.getObj().size() > 0) {
					for (int i = 0; i < newLogNumEntity1.getObj().size(); i++) {
						double temp = Double.parseDouble(newLogNumEntity1.getObj().get(i).getCount());
						switch (newLogNumEntity1.getObj().get(i).getDeviceType()) {
							case "001":
								datas1.set(3, temp);

								break;
							case "003":
								datas1.set(1, temp);

								break;

							case "004":
								datas1.set(2, temp);

								break;

							case "005":
								datas1.set(5, temp);

								break;

							case "008":
								datas1.set(4, temp);

								break;

							case "009":
								datas1.set(6, temp);

								break;

							case "010":
								datas1.set(0, temp);

								break;

							case "017":
								datas1. set(7, temp);

								break;
							default:
								break;
						}
					}
				}
				voiceControl.setDatas( datas1, description1, false);
				// Taps on this chart send controlType "1", while taps on appControl send "2".
				voiceControl.setOnBarChartClick(new OnBarChartClickListener() {
					@Override
					public void onBarChartClick(String deviceType) {
						Intent intent = new Intent(getActivity(), LogControldetailActivity.class);
						intent.putExtra("ziId",ziId);
						intent.putExtra("deviceType",deviceType);
						intent.putExtra("controlType","1");
						startActivity(intent);
					}
				});
				break;
			default:
				break;
		}

	}

	/**
	 * The class is static and holds only a weak reference, so a queued message does not keep the
	 * fragment reachable.
	 */
	static class UIHandle extends Handler {
		WeakReference<LogControlFragment> weakReference;

		public UIHandle(LogControlFragment fragment) {
			weakReference = new WeakReference<LogControlFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			weakReference.get().callBackUiThread(msg);
		}
	}
}
