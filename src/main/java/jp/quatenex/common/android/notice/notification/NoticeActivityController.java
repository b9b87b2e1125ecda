/*
 * Drives the notice activity: it shows the notices in NoticeManager's shared cached list one at a
 * time, either as a full-screen page or as a dialog whose buttons are wired to the listener
 * classes. Each listener that is done with a notice removes it from that list and calls
 * showNextNotice, so the list shrinks until nothing displayable is left and the activity finishes.
 * Listeners that only background the task leave the notice in the list for the next onResume. The
 * static activity and active flag in NotificationController are kept in step with the lifecycle
 * callbacks.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import jp.quatenex.common.android.notice.notification.view.EventPageBaseView;
import jp.quatenex.common.android.notice.notification.view.EventPageListener;
import jp.quatenex.common.android.notice.notification.view.EventPageView;
import jp.quatenex.common.android.notice.notification.view.NoticeDialogBuilder;
import jp.quatenex.common.android.notice.notification.view.NoticeDialogBuilderImpl;

import unnamed.LanLog;
import unnamed.Notice;
import unnamed.NoticeManager;
import unnamed.NoticeUtil;
import unnamed.NoticeTypeMapper;
import unnamed.DateCheckMode;
import unnamed.NoticeStrings;

/**
 * NoticeNotification Activityのコントローラ
 *
 */
public final class NoticeActivityController{

	static LanLog logger = new LanLog("LAN-Activity");

	/**
	 * Host activity; the listener classes read it directly to background the task or to open
	 * links.
	 */
	Activity activity;

	/**
	 * 表示中のNotice
	 */
	private Notice currentNotice = null;

	/**
	 * 表示中のダイアログ
	 */
	private Dialog dialog = null;

	/**
	 * 表示中のページView
	 */
	private EventPageBaseView pageView = null;

    /**
     * Activityの表示状態を保持する。
     */
    private boolean resumed = false;

    /**
     * コンストラクタ
     * @param activity
     */
    public NoticeActivityController(Activity activity)
    {
        this.activity = activity;
    }


    /**
     * Setting the active flag here means the first onResume after creation does not set resumed; a
     * request code other than -1 is applied as the requested screen orientation.
     */
    public final void onCreate()
    {
        logger.debug("NoticeNotificationActivity onCreate");
        NotificationController.setActive(true);
        NotificationController.setActivity(activity);

        if(NotificationConfig.getRequestCode() != -1)
        {
        	activity.setRequestedOrientation(NotificationConfig.getRequestCode());
        }
    }

    public final void onResume()
    {
        logger.debug("NoticeNotificationActivity onResume");
    	// resumed becomes true only when the active flag had been cleared, as onPause does: the
    	// first resume after onCreate finds it set and leaves resumed false, so
    	// updateNotifications refreshes only for notices shown after returning from a pause.
    	if(!NotificationController.isActive())
    	{
    		NotificationController.setActive(true);
    		resumed = true;
    	}

        List<Notice> noticeList = NoticeManager.getCachedNotifications();
        if(noticeList == null || noticeList.isEmpty())
        {
        	// 表示するNoticeがない場合は終了
        	finishActivity();
        }
        else
        {
            logger.debug("onResume noticeList cnt:" + noticeList.size());
        	// This also re-shows a notice whose dialog onPause dismissed, since that notice was
        	// never removed from the list.
        	showNextNotice();
        }

    }

    public final void onPause()
    {
        logger.debug("NoticeNotificationActivity onPause");
    	NotificationController.setActive(false);
        resumed = false;

    	// dismiss() rather than cancel(), so no OnCancelListener runs and the notice stays in the
    	// list to be shown again on resume.
    	if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
    }

    public final void onDestroy()
    {
        logger.debug("NoticeNotificationActivity onDestroy");
    	NotificationController.setActivity(null);
    	if(pageView != null)
    	{
    		pageView.removeAllViews();
    	}
    	pageView = null;
    	dialog = null;
    	currentNotice = null;
    }

    public final boolean onKeyPressed(int key)
    {
    	// Back always returns true and goes through dismissPage; any other key returns false.
    	boolean propagate = false;
        switch (key) {
        	case KeyEvent.KEYCODE_BACK: {
        		// ページの場合は終了ボタン、ダイアログの場合はキャンセル
        		propagate = true;
        		dismissPage();
        		break;
        	}
        }
        return propagate;
    }

    /**
     * 次のNoticeを表示する。
     */
    final synchronized void showNextNotice()
    {
        // Recursive calls for skipped notices re-enter the same monitor, which Java allows; each
        // notice skipped in a row adds one level of recursion.
        List<Notice> noticeList = NoticeManager.getCachedNotifications();
        if(noticeList == null || noticeList.isEmpty())
        {
            finishActivity();
            return;
        }

    	Notice notice = null;
        // Takes the first notice whose open and close times pass the openCheck window; notices
        // outside it stay in the list, and if none qualifies the activity finishes even though the
        // list is not empty.
        for (Notice n: noticeList)
        {
        	boolean show = NoticeUtil.isWithinDisplayWindow(n.getOpenTime(), n.getCloseTime(), DateCheckMode.openCheck);
        	if (show) {
        		notice = n;
        		break;
        	}
        }

        if(notice == null)
        {
            finishActivity();
            return;
        }

        logger.debug("show notice id:" + notice.getNoticeId() +
                " type:" + NoticeTypeMapper.parse(notice.noticeType) +
                " title:" + notice.getTitle());
        currentNotice = notice;

        final NoticeTypeMapper showNoticeType = NoticeTypeMapper.parse(notice.noticeType);
        Dialog dialog = null;
        switch(showNoticeType)
        {
           // A page notice takes over the content view and returns without a dialog; it ends
           // through the page's close event or the back key, both of which go through dismissPage.
           case page: {
        	   if(pageView != null)
        	   {
        		   pageView.removeAllViews();
        	   }
        	   pageView = new EventPageView(activity);
        	   pageView.setEventListener(new EventPageListener() {

				@Override
				public void onClose() {
					dismissPage();
				}});

        	   android.widget.RelativeLayout.LayoutParams params =
        		   new android.widget.RelativeLayout.LayoutParams(
        				   RelativeLayout.LayoutParams.FILL_PARENT,
        				   RelativeLayout.LayoutParams.FILL_PARENT);

        	   activity.setContentView(pageView, params);
        	   pageView.load(notice.getContentUrl());
        	   return;
           }
           // banner2 notices are never shown here: each is removed and the next one is tried.
           case banner2: {

               List<Notice> currentList = NoticeManager.getCachedNotifications();
               currentList.remove(notice);
               showNextNotice();
               return;
           }

           default: {
        	   final NoticeTypeMapper type = NoticeTypeMapper.parse(notice.noticeType);
        	   switch (type)
        	   {
        	   case update: {
        		   dialog = createUpdateDialog(notice);
        		   break;
        	   }
        	   // forceupdate and maintenance also request a refresh of the notices, which
        	   // updateNotifications performs only when resumed is true.
        	   case forceupdate:
        	   {
                    // PopupNoticeを更新する
                    updateNotifications();
        		   dialog = createUpdateDialog(notice);
        		   break;
        	   }
        	   case maintenance:
        	   {
                    // PopupNoticeを更新する
                    updateNotifications();

        		   NoticeDialogBuilder builder = createDialogBuilder();
        		   builder.setTitle(notice.getTitle());
        		   builder.setMessage(notice.getBody());
        		   builder.setCancelable(true);

        		   // Button type 2 adds a button that opens the link and backgrounds the task;
        		   // terminate and the back key also only background it, so on this dialog only
        		   // the whitelist button removes the notice.
        		   if (notice.getBtnType() == 2) {
        			   builder.setPositiveButton(NoticeStrings.getString("show_contents"), new ForceUpdateCloseListener(this, notice));
        		   }
            	   builder.setNegativeButton(NoticeStrings.getString("terminate"),  new TerminateListener(this));
            	   if (NoticeUtil.isWhiteListed(notice)) {
            		   // Whitelisted users get a neutral button that behaves like a normal close:
            		   // record, remove, show next.
            		   builder.setNeutralButton("WhiteListUser", new NoticeButtonListener(this, notice));
            	   }
            	   builder.setOnCancelListener(new FinishOnCancelListener(this));

            	   dialog = builder.create();
	        		break;
	           }
        	   case system: {
        		   NoticeDialogBuilder builder = createDialogBuilder();
        		   builder.setTitle(notice.getTitle());
        		   builder.setMessage(notice.getBody());
        		   builder.setCancelable(true);

        		   // Button types: 2 gives link plus close, 3 gives later plus do-not-show, 4
        		   // gives link, later and do-not-show, and any other value a single OK; a
        		   // back-key cancel acts like close through DismissOnCancelListener.
        		   if (notice.getBtnType() == 2) {
            		   builder.setPositiveButton(NoticeStrings.getString("go_link"), new NormalLinkButtonListener(this, notice));
                	   builder.setNegativeButton(NoticeStrings.getString("close"),  new NoticeButtonListener(this, notice));
        		   } else if (notice.getBtnType() == 3) {
        			   builder.setPositiveButton(NoticeStrings.getString("later"), new NoticeButtonListener(this, notice));
                	   builder.setNegativeButton(NoticeStrings.getString("do_not_show"),  new DoNotShowListener(this, notice));
        		   } else if (notice.getBtnType() == 4) {
            		   builder.setPositiveButton(NoticeStrings.getString("go_link"), new NormalLinkButtonListener(this, notice));
            		   builder.setNeutralButton(NoticeStrings.getString("later"), new NoticeButtonListener(this, notice));
                	   builder.setNegativeButton(NoticeStrings.getString("do_not_show"),  new DoNotShowListener(this, notice));
        		   } else {
            		   builder.setPositiveButton(NoticeStrings.getString("ok"), new NoticeButtonListener(this, notice));
        		   }

            	   builder.setOnCancelListener(new DismissOnCancelListener(this, notice));
            	   dialog = builder.create();
	        	   break;
	           }
        	   // An unknown type leaves dialog null, so the notice is dropped below.
        	   default: {
        		   logger.debug("showPopupNotice unknown type " + type.name());
        		   break;
        	   }
        	   }
        	   break;
        	}
        }

		// Any notice that produced no dialog is removed, so showNextNotice cannot keep picking it.
		if(dialog == null)
		{
            List<Notice> currentList = NoticeManager.getCachedNotifications();
            currentList.remove(notice);
			showNextNotice();
			return;
		}

        // Outside touches cannot close the dialog; it ends only through a button or, when
        // cancelable, the back key.
        dialog.setCanceledOnTouchOutside(false);
		this.dialog = dialog;

		if (this.dialog != null) {
			this.dialog.show();
		}
    }

    /**
     * 終了時処理
     */
    private void finishActivity()
    {
    	NotificationController.setActivity(null);
    	activity.finish();
    }

    /**
     * ページを閉じる。
     */
    final synchronized void dismissPage()
    {
    	// Uses the currentNotice set when the page was shown; without a page view nothing is
    	// recorded and this only moves on to the next notice.
    	if(pageView != null)
    	{
	           NoticeUtil.updateDb(currentNotice.getNoticeId(), currentNotice.isRepeat());

            List<Notice> currentList = NoticeManager.getCachedNotifications();
            currentList.remove(currentNotice);
    		pageView.setVisibility(View.GONE);
    		pageView.removeAllViews();
    	}

    	showNextNotice();
    }

    /**
     * DialogBuilderの作成
     * @return NoticeDialogBuilderのインスタンス
     */
    private NoticeDialogBuilder createDialogBuilder()
    {
		return new NoticeDialogBuilderImpl(activity);
    }

    /**
     * 通知を更新する
     */
    private void updateNotifications()
    {
        logger.debug("updateNotifications mIsShowingResumed " + resumed);

        // Resume中だった場合のみ通知を更新する。
        if (resumed) {
            NotificationController.refreshNotices();
        }
    }

    /**
     * Updateダイアログを作成する。
     * @param notice Notice
     * @return Updateダイアログ
     */
    private Dialog createUpdateDialog(Notice notice)
    {
		NoticeDialogBuilder builder = createDialogBuilder();
		builder.setTitle(notice.getTitle());
		builder.setMessage(notice.getBody());

		// forceupdate gets a single update button, is not cancelable and has no cancel listener;
		// the other update types are cancelable and get later plus do-not-show for button type 2,
		// or close otherwise.
		if (NoticeTypeMapper.parse(notice.noticeType) == NoticeTypeMapper.forceupdate) {
			builder.setCancelable(false);
    		builder.setPositiveButton(NoticeStrings.getString("update"), new ForceUpdateLinkListener(this, notice));
		} else {
			builder.setCancelable(true);

    		builder.setPositiveButton(NoticeStrings.getString("update"), new UpdateLinkButtonListener(this, notice));
			if (notice.getBtnType() == 2) {
				builder.setNeutralButton(NoticeStrings.getString("later"), new NoticeButtonListener(this, notice));
				builder.setNegativeButton(NoticeStrings.getString("do_not_show"),  new DoNotShowListener(this, notice));
			} else {
				builder.setNegativeButton(NoticeStrings.getString("close"), new NoticeButtonListener(this, notice));
			}

    		builder.setOnCancelListener(new DismissOnCancelListener(this, notice));
		}

		return builder.create();
    }
}
