/*
 * Passcode screen for registering a new code, changing it, or checking the current one, run as a
 * step machine by the base class: nextState takes the current step and returns the next. Each step
 * has its own title and description strings. While resumed, the activity is registered with
 * PasscodeManager, and back cancels the registration there. Successful register or change steps
 * return RESULT_OK with the AccessManager code under CODE.
 */
package jp.quatenex.line.android.common.passlock;

import android.app.Activity;
import android.content.Intent;

import jp.quatenex.line.android.common.access.AccessManager;

import unnamed.StringResourceIds;

/**
 * 暗証番号の新規登録、確認入力
 */
public class RegistPassActivity extends BasePassLockActivity
{
    @Override
    protected void onResume()
    {
        super.onResume();
        // AccessManager is initialised on each resume, before the activity registers with
        // PasscodeManager.
        AccessManager.init();
        PasscodeManager.getInstance().register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Paired with the register call in onResume.
        PasscodeManager.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The cancellation is sent after super.onBackPressed has started finishing the activity.
        PasscodeManager.getInstance().cancelRegistration(this);
    }

    @Override
    protected final void onCancel()
    {
        onBackPressed();
    }

    @Override
    protected final int getTitleResId(int step)
    {
        switch (step)
        {
            case 10:
                return StringResourceIds.settings_passcode_regist;
            case 11:
                return StringResourceIds.settings_passcode_confirm;
            case 12:
            case 14:
            case 17:
            case 19:
                return StringResourceIds.settings_passcode_reinput;
            case 13:
            case 18:
                return StringResourceIds.settings_passcode_input;
            case 15:
                return StringResourceIds.settings_passcode_new_input;
            case 16:
                return StringResourceIds.settings_passcode_new_confirm;
            default:
                break;
        }
        // Steps outside 10 to 19 get -1 instead of a resource id.
        return -1;
    }

    @Override
    protected final int getDescResId(int step)
    {
        switch (step)
        {
            case 10:
                return StringResourceIds.settings_passcode_regist_desc;
            case 11:
                return StringResourceIds.settings_passcode_confirm_desc;
            case 12:
            case 14:
            case 17:
            case 19:
                return StringResourceIds.settings_passcode_reinput_desc;
            case 13:
            case 18:
                return StringResourceIds.settings_passcode_input_desc;
            case 15:
                return StringResourceIds.settings_passcode_new_input_desc;
            case 16:
                return StringResourceIds.settings_passcode_new_confirm_desc;
            default:
                break;
        }
        return -1;
    }

    @Override
    protected final int nextState(int step)
    {
        // Starts at 100; steps that succeed without setting another value return it.
        int ret = 100;

        switch (step)
        {
        // 新規登録時
            case 10:
            case 12:
                // Steps 10 and 12 keep the first entry: four elements of inputCode are copied into
                // firstCode, so both arrays need at least four, and step 11 asks again.
                System.arraycopy(inputCode, 0, firstCode, 0, 4);
                ret = 11;
                break;
            case 11:
                // Example: the same code at 10 and 11 is saved and 100 returns with RESULT_OK; a
                // different second entry clears input and returns 12, repeating the first entry
                // with the re-input text.
                if (isSameCode(firstCode, inputCode))
                {
                    saveCode(inputCode);

                    // The token read after saveCode goes back to the caller in the result Intent
                    // under the extra CODE.
                    String authToken = AccessManager.getCode();

                    Intent intent = new Intent();
                    intent.putExtra("CODE", authToken);
                    setResult(Activity.RESULT_OK, intent);
                }
                else
                {
                    clearInput();
                    ret = 12;
                }
                break;
            // 新規変更時
            case 13:
            case 14:
                // Steps 13 and 14 check the current code first; only a valid one reaches 15,
                // otherwise 14 asks again.
                if (isValidCode(inputCode))
                {
                    ret = 15;
                }
                else
                {
                    // 入力間違い
                    clearInput();
                    ret = 14;
                }
                break;
            case 15:
            case 17:
                // Steps 15 and 17 store the new code's first entry for step 16 to compare.
                System.arraycopy(inputCode, 0, firstCode, 0, 4);
                ret = 16;
                break;
            case 16:
                if (isSameCode(firstCode, inputCode))
                {
                    saveCode(inputCode);

                    String authToken = AccessManager.getCode();

                    Intent intent = new Intent();
                    intent.putExtra("CODE", authToken);
                    setResult(Activity.RESULT_OK, intent);
                }
                else
                {
                    clearInput();
                    ret = 17;
                }
                break;
            case 18:
            case 19:
                // Steps 18 and 19 only verify the current code: success sets RESULT_OK without
                // data, failure loops on 19.
                if (isValidCode(inputCode))
                {
                    setResult(Activity.RESULT_OK);
                }
                else
                {
                    clearInput();
                    ret = 19;
                }
                break;
            default:
                ret = -1;
                break;
        }
        return ret;
    }
}
