/*
 * Builds the login screen as a FrameLayout inflated from login_layout, usable both as a
 * walkthrough page and as an activity's whole content. One shared click handler serves the guest
 * button, login_line_button and the terms text. Clicks on the terms text go through
 * TermsClickableSpan, which tags the TextView with 0 or 1 before calling that handler. Login goes
 * through Session with loginCallback, whose outcome either replaces the task with the room list or
 * shows an error alert.
 */
package com.linecorp.conference.activity.intro;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.profile.CreateProfileActivity;
import com.linecorp.conference.activity.profile.ProfileMode;
import com.linecorp.conference.common.BaseActivity;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.AppSetup;
import unnamed.ClickHandler;
import unnamed.DialogFactory;
import unnamed.IntentFactory;
import unnamed.LoginCallback;
import unnamed.PackageUtils;
import unnamed.ServiceType;
import unnamed.Session;

public class LoginView extends FrameLayout {

    /**
     * Host activity, used to start screens, show and dismiss dialogs, and finish after a
     * successful login.
     */
    BaseActivity activity;

    LoginCallback loginCallback;

    public LoginView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.login_layout, this);

        // onSuccess dismisses the progress dialog shown by the login_line_button handler. It then
        // starts the room list with CLEAR_TASK plus NEW_TASK, so no earlier screen stays on the
        // back stack, and finishes this activity. onFailure only dismisses the dialog and shows an
        // alert, so the user stays on this screen and can retry.
        loginCallback = new LoginCallback() {

            @Override
            public void onSuccess() {
                LoginView.this.activity.dismissProgressDialog();
                Intent intent = IntentFactory.createRoomListIntent(LoginView.this.activity);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoginView.this.activity.startActivity(intent);
                LoginView.this.activity.finish();
            }

            @Override
            public void onFailure() {
                LoginView.this.activity.dismissProgressDialog();
                DialogFactory.createAlertDialog(LoginView.this.activity, R.string.error_loading).show();
            }

        };

        TextView guestButton = (TextView)findViewById(R.id.login_guest_button);
        View lineButton = findViewById(R.id.login_line_button);
        TextView termsText = (TextView) findViewById(R.id.login_terms_of_service_text);

        Resources res = getResources();
        guestButton.setText(res.getString(R.string.start_with_guest));

        String formatText = res.getString(R.string.agree_terms);
        String terms = res.getString(R.string.settings_about_terms);
        String rules = res.getString(R.string.settings_about_rules);

        // format fills the two placeholders of agree_terms with the terms and rules titles. Each
        // title is then searched for in the result, to place its span.
        String fullText = String.format(formatText, terms, rules);
        SpannableStringBuilder sb = new SpannableStringBuilder(fullText);

        // A span is only added when the title is found past index 0, so a missing title (-1) and a
        // title at the very start (0) both get none. Example: with the terms title at 15 and 16
        // characters long, the span covers 15 to 31.
        if (fullText.indexOf(terms) > 0) {
            // Tag 0 marks the terms link, which the click handler maps to openTerms.
            ClickableSpan cs = new TermsClickableSpan(0, clickListener, Color.parseColor("#9098ab"));
            int start = fullText.indexOf(terms);
            int end = start + terms.length();
            sb.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (fullText.indexOf(rules) > 0) {
            // Tag 1 marks the rules link, which the click handler maps to openPrivacy.
            ClickableSpan cs = new TermsClickableSpan(1, clickListener, Color.parseColor("#9098ab"));
            int start = fullText.indexOf(rules);
            int end = start + rules.length();
            sb.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        termsText.setText(sb);
        // LinkMovementMethod delivers touches on the spans to their onClick; without it the links
        // do not react.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        guestButton.setOnClickListener(clickListener);
        lineButton.setOnClickListener(clickListener);
    }

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * the constructor hands it to the spans and buttons.
     */
    private OnClickListener clickListener = new ClickHandler () {
        @Override
        public void handleClick(View view) {

            switch(view.getId()) {
                case R.id.login_line_button:
                    // If the named package is installed, login starts behind a progress dialog;
                    // otherwise the market intent for that package opens instead. The event is
                    // sent in both cases. Here activity is still the field, because the local
                    // declared in the guest case is not yet in scope.
                    if(PackageUtils.isPackageInstalled(activity, "jp.quatenex.line.android"))
                    {
                        DialogFactory.createProgressDialog(activity, 0).show();
                        Session.getInstance().login(ServiceType.LINE, null, LoginView.this.activity, loginCallback);
                    }
                    else
                    {
                        Intent i = PackageUtils.createMarketIntent("jp.quatenex.line.android");
                        activity.startActivity(i);
                    }
                    AnalyticsHelper.sendEvent(AnalyticsEvent.Login_LoginWithLINE);
                    break;

                case R.id.login_guest_button:
                    // This local shadows the field for the rest of the switch; both hold the same
                    // activity.
                    BaseActivity activity = LoginView.this.activity;
                    Intent i = new Intent(activity, CreateProfileActivity.class);
                    i.putExtra("create_config", ProfileMode.CREATE_PROFILE);

                    BaseActivity.setCurrentActivity(LoginView.this.activity);
                    // Unlike a successful login, this path does not finish the activity, so going
                    // back from profile creation returns here.
                    LoginView.this.activity.startActivity(i);
                    AnalyticsHelper.sendEvent(AnalyticsEvent.Login_LoginWithGuest);
                    break;

                case R.id.login_terms_of_service_text:
                    // TermsClickableSpan writes this tag just before the call; a view without an
                    // Integer tag leads to no action.
                    Object tag =view.getTag();
                    if (tag instanceof Integer) {
	                    int tagInt = (Integer)tag;

	                    if (tagInt==0) {
	                    	AppSetup.openTerms();
	                        AnalyticsHelper.sendEvent(AnalyticsEvent.Login_ViewTermsOfService);
	                        AnalyticsHelper.sendScreen("Terms Of Service");

	                    } else if (tagInt==1) {
	                        AppSetup.openPrivacy();
	                        AnalyticsHelper.sendEvent(AnalyticsEvent.Login_ViewPrivacy);
	                        AnalyticsHelper.sendScreen("Privacy");
	                    }
	                }
                    break;
                default:
                    break;
            }
        }

    };
}
