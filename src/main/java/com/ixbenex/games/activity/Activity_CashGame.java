/*
 * Shows a lobby of cash-game tables for three rummy modes. It lets the user pick a mode and a
 * sub-option, then asks the server for the matching table list. Clicks in onClick update gameType,
 * isPool101 and isBo2, and requestTableList sends those values. Replies come back as Messages on
 * the static gameHandler, which onResume hands to ActivityBinder. A code-127 reply is stored in
 * intentData and rebuilt into the RecyclerView by populateTables, a code-1006 reply opens
 * PlayScreen, and codes 1007 and 1013 are relayed to PlayScreen after a delay. Result and timeout
 * popups are driven by flags on the shared AppUtils instance, which onResume reads and clears.
 */
package com.ixbenex.games.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.ixbenex.games.R;
import com.ixbenex.games.tutorial.TableListAdapter;
import com.ixbenex.games.dialog.CommonDialog;
import com.ixbenex.games.dialog.ConsDialog;
import com.ixbenex.games.callback.TextCallback;
import com.ixbenex.games.weboffer.TableItem;
import com.ixbenex.games.utils.PreferenceManager;
import com.ixbenex.games.utils.ProgressLoader;
import com.ixbenex.games.utils.Logger;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_CashGame extends BaseActivity implements View.OnClickListener, TextCallback {
	ImageView whatsappReferEarn,poolSelectorBg,closeButton,poolPlayerSelectorBg,
			clsNotification;
	TextView pointRummyTab,poolRummyTab,dealRummyTab,betValue,gameTypeLabel,selectModeLabel,
			pool201Label,pool101Label, player2Label,player6Label,openTableLabel,
			walletAmount,notificationText;
	RecyclerView tableList;
	private String intentData;
	/**
	 * Reassigned by initHandler on every onCreate. onResume passes the current value to
	 * ActivityBinder, so server replies reach the latest instance.
	 */
	public static Handler gameHandler;
	TableListAdapter tableAdapter;

	private ActivityNavigator dialogHelper;
	private AppUtils appState = AppUtils.getInstance();
	private ConsDialog messageDialog;
	private ProgressLoader loader;
	/**
	 * pointsMode is true only on the Points tab. selectMode resets isBo2 to true and isPool101 to
	 * false on every tab change, matching the 201 Pool label and the first player label that it
	 * highlights.
	 */
	private boolean pointsMode = true, isBo2 = true, isPool101 = false;
	/**
	 * Compared case-insensitively with the server's "gt" field in the code-127 branch, so these
	 * exact strings must match what the server sends.
	 */
	private String gameType = "Points Rummy";
	private CommonDialog confirmDialog;
	public static int pendingCount = 0;
	private CountDownTimer notificationTimer, loaderTimer;

	/**
	 * Dismisses any earlier message dialog first, so messageDialog holds at most one. The dialog
	 * cannot be cancelled and has a single OK button wired to dialogHelper.handleClick.
	 */
	private void showMessage(String title, String message) {

		dismissMessageDialog();
		ConsDialog.ConsDialogBuilder builder = new ConsDialog.ConsDialogBuilder();
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setCloseButtonVisible(false);
		builder.setFirstButton(getResources().getString(R.string.OK), () -> dialogHelper.handleClick());

		messageDialog = builder.create(this);
		messageDialog.show();
	}

	/**
	 * The try only guards the runOnUiThread call itself. An exception thrown later inside the
	 * lambda, when loader.show runs, is not caught here.
	 */
	private void showLoader(String loaderData) {
		try {
			runOnUiThread(() -> {
				Logger.log("<<<<<<<< LOADER SHOW IN DASHBOARD SCREEN: " + loaderData);
				loader.show("" + loaderData);
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delays the loader change by 1.5 s; the tick interval is unused. Cancelling the previous
	 * timer means only the latest request takes effect. For example, requestTableList arms a show
	 * at 0 s; a 127 reply at 0.4 s cancels it and arms a hide, so the loader never appears for
	 * fast replies.
	 */
	private void startLoaderTimer(boolean isLoader) {
		if (loaderTimer != null) {
			loaderTimer.cancel();
		}

		loaderTimer = new CountDownTimer(1500, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				try {
					if (isLoader) {
						showLoader(getResources().getString(R.string.PleaseWait));
					} else {
						hideLoader(0);
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Maps gameType and the flags to a request. Points sends only "gt". Pool sends "101 Pool" when
	 * isPool101 is set, else "201 Pool". Deal sends "Bo2" or "Bo3". For example, Deal with isBo2
	 * false sends {"gt":"Deal Rummy","subType":"Bo3"}.
	 */
	private void requestTableList() {
		boolean isPointRummy = false;
		// This default is kept only for Pool with isPool101 true; the other non-point branches
		// overwrite it.
		String subType = "101 Pool";
		if (gameType.equalsIgnoreCase("Points Rummy")) {
			isPointRummy = true;
		} else if (gameType.equalsIgnoreCase("Pool Rummy")) {
			if (!isPool101) {
				subType = "201 Pool";
			}
		} else if (gameType.equalsIgnoreCase("Deal Rummy")) {
			subType = "Bo2";
			if (!isBo2) {
				subType = "Bo3";
			}
		}

		try {
			JSONObject objSend = new JSONObject();
			objSend.put("gt", gameType);
			if (!isPointRummy) {
				objSend.put("subType", subType);
			}
			// The loader is armed before the send, so a reply slower than 1.5 s shows the
			// please-wait text.
			startLoaderTimer(true);
			ApiClient.send(objSend, "GPCL");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void dismissMessageDialog() {
		if (messageDialog != null) {
			if (messageDialog.isShowing()) {
				messageDialog.dismiss();
			}
			// The field is cleared even when the dialog is already hidden, so the next showMessage
			// always builds a fresh one.
			messageDialog = null;
		}
	}

	private void dismissConfirmDialog() {
		try {
			// Unlike dismissMessageDialog, the field is cleared only while the dialog is showing.
			// A hidden dialog stays referenced until showConfirm replaces it.
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.cancel();
				confirmDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		walletAmount = findViewById(R.id.wallet_amount);
		// The wallet text comes from shared app state and is refreshed again in every onResume.
		walletAmount.setText(appState.formatNumber(appState.walletBalance));
		closeButton = findViewById(R.id.icn_close);
		pointRummyTab = findViewById(R.id.point_rummy);
		poolRummyTab = findViewById(R.id.pool_rummy);
		dealRummyTab = findViewById(R.id.deal_rummy);
		whatsappReferEarn = findViewById(R.id.whatsapp_refer_earn);
		poolSelectorBg = findViewById(R.id.pool_selector_bg);
		pool201Label = findViewById(R.id.txt_201pool);
		pool101Label = findViewById(R.id.txt_101pool);
		poolPlayerSelectorBg = findViewById(R.id.pool_player_selector_bg);
		player2Label = findViewById(R.id.txt_2player);
		player6Label = findViewById(R.id.txt_6player);
		betValue = findViewById(R.id.txt_bet_value);
		gameTypeLabel = findViewById(R.id.txt_game_type);
		openTableLabel = findViewById(R.id.txt_open_tbl);
		selectModeLabel = findViewById(R.id.txt_selectmode);
		notificationText = findViewById(R.id.txt_notificatoion);
		clsNotification = findViewById(R.id.cls_notification);
		// The notification banner and its close icon start hidden; only showNotification reveals
		// them.
		notificationText.setVisibility(View.GONE);
		clsNotification.setVisibility(View.GONE);
		tableList = findViewById(R.id.table_list);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( getApplicationContext());
		tableList.setLayoutManager(layoutManager);
		tableList.setItemAnimator(new DefaultItemAnimator());
	}

	/**
	 * The 101/201 selector is meant only for the Pool tab; selectMode passes true for every other
	 * tab.
	 */
	private void hidePoolSelector(boolean hide) {
		if (hide) {
			poolSelectorBg.setVisibility(View.GONE);
			pool201Label.setVisibility(View.GONE);
			pool101Label.setVisibility(View.GONE);
		} else {
			poolSelectorBg.setVisibility(View.VISIBLE);
			pool201Label.setVisibility(View.VISIBLE);
			pool101Label.setVisibility(View.VISIBLE);
		}
	}

	// Handles server events by message code
	private void initHandler() {
		// Built in onCreate on the main thread, so callbacks run on the UI thread. Returning false
		// leaves the message unconsumed, so Handler.handleMessage also runs.
		gameHandler = new Handler(msg -> {
			if (msg.what == 70) {
				JSONObject json;
				try {
					json = new JSONObject(msg.obj.toString());
					// The code-70 payload's "message" field becomes the loader text.
					showLoader(json.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 71) {
				hideLoader(0);

			} else if (msg.what == 134) {
				hideLoader(0);

				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// Only errorCode "1005" produces a banner, using the payload's "msg"; other
					// error codes only hide the loader.
					if (jsonObject.has("errorCode")) {
						if (jsonObject.getString("errorCode").equalsIgnoreCase("1005")) {
							showNotification(true, jsonObject.getString("msg"));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 147) {
				// Arms a delayed hide and then shows a confirm. Winner mode gets a "Go" button
				// that opens goUrl, plus "Cancel"; otherwise there is no first button and the
				// second reads "Ok".
				startLoaderTimer(false);
				String title = "";
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					JSONObject data = json.getJSONObject("data");
					if (data.has("msg")) {
						title = data.getString("msg");
					}

					String button1 = null;
					String button2 = "Cancel";
					if (appState.isWinnerMode) {
						button1 = "Go";
					}
					if (!appState.isWinnerMode) {
						button2 = "Ok";
					}
					showConfirm(title, button1, button2);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 344) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					JSONObject newJson = json.getJSONObject("data");
					boolean isWin = false;
					if (newJson.has("winLoss")) {
						isWin = newJson.getBoolean("winLoss");
					}
					// Runs only while showResultPopup is set, and clears it first so the popup
					// appears once per result.
					if (appState.showResultPopup) {
						appState.showResultPopup = false;
						String button1 = null;
						String button2 = "Ok";
						if (!appState.isWinnerMode || !isWin) {
							if (appState.isWinnerMode) {
								button1 = "I want to win";
								button2 = "Cancel";
							}
						} else {
							button1 = "Collect Now";
							button2 = "I’ll Pass";
						}
						String message = "";
						if (newJson.has("msg")) {
							message = newJson.getString("msg");
						}
						showConfirm(message, button1, button2);
						appState.winPopupPending = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 127) {
				try {
					if (loaderTimer != null) {
						loaderTimer.cancel();
					}
					startLoaderTimer(false);
					JSONObject json = new JSONObject(msg.obj.toString());

					JSONObject jData = json.getJSONObject("data");
					// A reply flagged "update" replaces the list only when its gt matches
					// gameType. For non-point types, its subType must also equal the current pool
					// or deal sub-type string.
					if (jData.has("update") && jData.optBoolean("update")) {
						String poolSubType = "101 Pool";
						if (!isPool101) {
							poolSubType = "201 Pool";
						}
						String dealSubType = "Bo2";
						if (!isBo2) {
							dealSubType = "Bo3";
						}
						if (gameType.equalsIgnoreCase(jData.getString("gt"))) {
							if ((!jData.getString("gt").equalsIgnoreCase("Points Rummy") && (poolSubType.equalsIgnoreCase(jData.getString("subType")) || dealSubType.equalsIgnoreCase(jData.getString("subType")))) || jData.getString("gt").equalsIgnoreCase("Points Rummy")) {
								intentData = msg.obj.toString();
								populateTables();
							}
						}
					} else {
						// A reply without the update flag, such as the answer to requestTableList,
						// always replaces the list.
						intentData = msg.obj.toString();
						populateTables();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 1006) {
				PreferenceManager.tableJoined = true;
				try {
					if (loaderTimer != null) {
						loaderTimer.cancel();
					}
					startLoaderTimer(false);
					Intent intent = new Intent(this, PlayScreen.class);
					// Forwards the raw payload under the same "IntentData" key that this activity
					// reads in onCreate.
					intent.putExtra("IntentData", msg.obj.toString());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 1007) {
				String responseData = msg.obj.toString();
				// Relayed after 500 ms. If PlayScreen.playScreenHandler is still null at that
				// moment, the message is dropped. A new Message is built rather than reusing msg,
				// which the looper recycles after dispatch.
				Handler handler = new Handler();
				handler.postDelayed(() -> {
					if (PlayScreen.playScreenHandler != null) {
						Message msgNew = new Message();
						msgNew.what = 1007;
						msgNew.obj = responseData;
						PlayScreen.playScreenHandler.sendMessage(msgNew);
					}
				}, 500);
			} else if (msg.what == 1013) {
				// Each delayed send delivers its own payload, so a second 1013 within the 500 ms
				// window does not replace the first.
				String countdownData = msg.obj.toString();
				Handler handler = new Handler();
				handler.postDelayed(() -> {
					if (PlayScreen.playScreenHandler != null) {
						Message msgNew = new Message();
						msgNew.what = 1013;
						msgNew.obj = countdownData;
						PlayScreen.playScreenHandler.sendMessage(msgNew);
					}
				}, 500);
			}
			return false;
		});
	}

	/**
	 * Every show cancels the earlier 4 s auto-hide timer and starts a new one. onFinish hides only
	 * while the banner is still visible.
	 */
	private void showNotification(boolean isShow, String message) {
		// Hiding also sets the text, which is "" on every hide call here.
		notificationText.setVisibility(isShow ? View.VISIBLE : View.GONE);
		clsNotification.setVisibility(isShow ? View.VISIBLE : View.GONE);
		notificationText.setText(message);
		if (isShow) {
			if (notificationTimer != null)
				notificationTimer.cancel();
			notificationTimer = new CountDownTimer(4000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					// Skips the hide when the banner was already closed by the close icon.
					if (notificationText.getVisibility() == View.VISIBLE) {
						showNotification(false, "");
					}
				}
			}.start();
		}
	}

	/**
	 * Parses intentData's data.lists into TableItems and installs a new adapter, created with the
	 * current pointsMode, on every call. On a JSONException the previous adapter stays in place.
	 */
	private void populateTables() {

		try {
			JSONObject json = new JSONObject(intentData);
			JSONObject jData = json.getJSONObject("data");
			JSONArray tableArray = jData.getJSONArray("lists");
			ArrayList<TableItem> tableItemList = new ArrayList<>();
			for (int i= 0; i<tableArray.length(); i++) {
				JSONObject obj =  tableArray.getJSONObject(i);
				tableItemList.add(new TableItem(obj));
			}
			tableAdapter = new TableListAdapter(this,tableItemList, pointsMode, true);
			tableList.setAdapter(tableAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setLabelsForMode(boolean pointMode) {
		if (pointMode)
		{
			betValue.setText("Point Value");
			gameTypeLabel.setText("Min. Entry");
		} else {
			betValue.setText("Chips Value");
			gameTypeLabel.setText("Game Type");
		}

	}

	/**
	 * Resets all three tabs to the unselected look and resets the sub-selectors to 201 Pool and
	 * the first player label before highlighting tv. The pool selector shows only for the Pool
	 * tab; the player selector shows only for the Deal tab.
	 */
	private void selectMode(TextView tv) {
		pointRummyTab.setBackgroundResource(R.drawable.noselect_mode_bg);
		pointRummyTab.setTextColor(Color.parseColor("#66FFFFFF"));
		poolRummyTab.setBackgroundResource(R.drawable.noselect_mode_bg);
		poolRummyTab.setTextColor(Color.parseColor("#66FFFFFF"));
		dealRummyTab.setBackgroundResource(R.drawable.noselect_mode_bg);
		dealRummyTab.setTextColor(Color.parseColor("#66FFFFFF"));
		selectPool(pool201Label);
		selectPlayerCount(player2Label);
		// These resets run before onClick calls requestTableList, so the new tab's first request
		// uses these defaults.
		isBo2 = true;
		isPool101 = false;

		tv.setBackgroundResource(R.drawable.select_mode_bg);
		tv.setTextColor(Color.parseColor("#F3CA41"));

		pointsMode = tv.equals(pointRummyTab);
		hidePoolSelector(!tv.equals(poolRummyTab));
		setLabelsForMode(tv.equals(pointRummyTab));
		poolPlayerSelectorBg.setVisibility(tv.equals(dealRummyTab) ? View.VISIBLE : View.GONE);
		player2Label.setVisibility(tv.equals(dealRummyTab) ? View.VISIBLE : View.GONE);
		player6Label.setVisibility(tv.equals(dealRummyTab) ? View.VISIBLE : View.GONE);
	}

	private void setClickListeners() {
		closeButton.setOnClickListener(this);
		pointRummyTab.setOnClickListener(this);
		poolRummyTab.setOnClickListener(this);
		dealRummyTab.setOnClickListener(this);
		whatsappReferEarn.setOnClickListener(this);
		pool201Label.setOnClickListener(this);
		pool101Label.setOnClickListener(this);
		player2Label.setOnClickListener(this);
		player6Label.setOnClickListener(this);
		clsNotification.setOnClickListener(this);
	}

	/**
	 * Changes only the look; callers set isBo2 themselves.
	 */
	private void selectPlayerCount(TextView tv) {
		player2Label.setBackgroundResource(0);
		player2Label.setTextColor(Color.parseColor("#ffffff"));
		player6Label.setBackgroundResource(0);
		player6Label.setTextColor(Color.parseColor("#ffffff"));

		tv.setBackgroundResource(R.drawable.ic_select_bg);
		tv.setTextColor(Color.parseColor("#000000"));
	}

	private void selectPool(TextView tv) {
		pool201Label.setBackgroundResource(0);
		pool201Label.setTextColor(Color.parseColor("#ffffff"));
		pool101Label.setBackgroundResource(0);
		pool101Label.setTextColor(Color.parseColor("#ffffff"));

		tv.setBackgroundResource(R.drawable.ic_select_bg);
		tv.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * In deal mode the two player labels read BEST OF 2 and BEST OF 3 and drive isBo2. Outside
	 * deal mode, selectMode hides them.
	 */
	private void setPlayerLabels(boolean isDealMode){
		if (isDealMode) {
			player2Label.setText("BEST OF 2");
			player6Label.setText("BEST OF 3");
		} else {
			player2Label.setText("2 PLAYER");
			player6Label.setText("6 PLAYER ");
		}
	}

	/**
	 * The first button opens appState.goUrl with ACTION_VIEW; the second calls
	 * dialogHelper.handleClick. Both then dismiss the dialog.
	 */
	private void showConfirm(String message, String button1, String button2) {

		dismissConfirmDialog();
		CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder();
		builder.setTitle("");
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setCloseButtonVisible(false);
		builder.setFirstButton(button1, () -> {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(appState.goUrl)));
			dismissConfirmDialog();
		});

		builder.setSecondButton(button2, () -> {
			dialogHelper.handleClick();
			dismissConfirmDialog();
		});

		confirmDialog = builder.create(this);
		confirmDialog.show();
	}

	/**
	 * Hides any banner, arms the loader, and sends tbId and catId under "JTB". A code-1006 reply
	 * then opens PlayScreen.
	 */
	@Override
	public void onResult(String tbId, String catId) {
		showNotification(false, "");
		startLoaderTimer(true);
		try {
			JSONObject objSend = new JSONObject();
			objSend.put("tbId", tbId);
			objSend.put("catId", catId);
			ApiClient.send(objSend, "JTB");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null-checked because onDestroy nulls loader, while a pending loaderTimer can still call this
	 * afterwards.
	 */
	public void hideLoader(int dismissTime) {
		try {
			if (loader != null) {
				loader.hide(dismissTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Independent ifs rather than else-if; since the views are distinct, at most one branch
	 * matches. Close sends an empty "CCGB" message, then finishes.
	 */
	@Override
	public void onClick(View view) {
		if (closeButton == view) {
			overridePendingTransition(0,R.anim.dialogue_scale_anim_exit);
			JSONObject objSend = new JSONObject();
			ApiClient.send(objSend, "CCGB");
			finish();
		}

		// gameType is set before requestTableList, which reads it, as does the code-127 filter.
		if (pointRummyTab == view) {
			gameType = "Points Rummy";
			selectModeLabel.setText(pointRummyTab.getText());
			selectMode(pointRummyTab);
			setPlayerLabels(false);
			requestTableList();
		}

		if (poolRummyTab == view) {
			gameType = "Pool Rummy";
			selectModeLabel.setText(poolRummyTab.getText());
			selectMode(poolRummyTab);
			setPlayerLabels(false);
			requestTableList();
		}

		if (dealRummyTab == view) {
			gameType = "Deal Rummy";
			selectModeLabel.setText(dealRummyTab.getText());
			selectMode(dealRummyTab);
			setPlayerLabels(true);
			requestTableList();
		}

		if (whatsappReferEarn == view) {
			dialogHelper.handleClick();
			String text = appState.referText;
			// The winner-mode referral text replaces the default only when it is non-blank.
			if (!appState.isBlank(appState.winReferText) && appState.isWinnerMode) {
				text = appState.winReferText;
			}
			// Falls back to a message both when the package check fails and when no activity
			// handles the share intent.
			if (appState.isPackageEnabled(this, "com.whatsapp")) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.setPackage("com.whatsapp");
				share.putExtra(Intent.EXTRA_TEXT, text);
				try {
					startActivity(share);
				} catch (ActivityNotFoundException ex) {
					showMessage("", "Whatsapp have not been installed");
				}

			} else {
				showMessage("", "Whatsapp have not been installed");
			}
		}

		if (pool201Label == view) {
			isPool101 = false;
			selectPool(pool201Label);
			requestTableList();
		}

		if (pool101Label == view) {
			isPool101 = true;
			selectPool(pool101Label);
			requestTableList();
		}

		if (player2Label == view) {
			isBo2 = true;
			selectPlayerCount(player2Label);
			requestTableList();
		}

		if (player6Label == view) {
			isBo2 = false;
			selectPlayerCount(player6Label);
			requestTableList();
		}

		// Hides the banner and cancels its auto-hide timer.
		if (clsNotification == view) {
			showNotification(false, "");
			notificationTimer.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__cash_game);

		// Both result flags are cleared, so the first onResume shows no stale result popup.
		appState.showResultPopup = false;
		appState.winPopupPending = false;
		loader = new ProgressLoader(this);
		intentData = getIntent().getStringExtra("IntentData");
		dialogHelper = ActivityNavigator.getInstance(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Views must be bound before listeners, the handler and populateTables use them. The first
		// list comes from the launching intent's payload; no request is sent here.
		bindViews();
		setClickListeners();
		initHandler();
		populateTables();
		selectMode(pointRummyTab);
		selectModeLabel.setText(pointRummyTab.getText());
		setLabelsForMode(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (loader != null)
			{
				// Nulled after release so hideLoader skips it from then on.
				loader.release();
				loader = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the handler and this activity on every resume, so replies route here again
		// after returning from another screen.
		ActivityBinder.setHandler( gameHandler);
		ActivityBinder binder = appState.config;
		binder.currentActivity = this;
		binder.listener = this;

		walletAmount.setText(appState.formatNumber(appState.walletBalance));
		hideLoader(0);

		if(appState.showResultPopup){
			appState.showResultPopup = false;
			String button1 = null;
			String button2 = "Ok";
			if(appState.isWinnerMode && appState.winPopupPending){
				button1 = "Collect Now";
				button2 = "I’ll Pass";
			} else {
				if(appState.isWinnerMode){
					button1 = "I want to win";
					button2 = "Cancel";
				}
			}
			showConfirm(appState.resultMessage,  button1, button2);
			appState.winPopupPending = false;
		}
		if(appState.timeoutThreeTimes){
			appState.timeoutThreeTimes = false;
			showMessage(getResources().getString(R.string.time_out),
					"You haven't taken any action 3 time" +
							"\nthat's why system automatically" +
							"\nleads you to Dashboard !");
		}
		// If both timeout flags are set, this second showMessage dismisses the first, so only this
		// message stays.
		if(appState.timeoutOnce) {
			appState.timeoutOnce = false;
			showMessage(getResources().getString(R.string.time_out),
					"You haven't taken any action," +
							"\nthat's why system automatically" +
							"\nleads you to Dashboard !");
		}

		// Redraws the existing rows without refetching them.
		if (tableAdapter != null){
			tableAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Arms the loader and sends catId under "LBC".
	 */
	@Override
	public void onError(String catId) {
		try {
			startLoaderTimer(true);
			JSONObject objSend = new JSONObject();
			objSend.put("catId", catId);
			ApiClient.send(objSend, "LBC");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
