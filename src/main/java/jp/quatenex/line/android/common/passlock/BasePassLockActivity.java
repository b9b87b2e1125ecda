package jp.quatenex.line.android.common.passlock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import jp.quatenex.line.android.common.CommonBaseActivity;
import jp.quatenex.line.android.common.access.AccessManager;

import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.ViewIds;

/**
 * The 4-digit keypad of the passcode screens. Each full entry goes to nextState(mode): 100 ends
 * the screen, -1 (an unknown step) too, any other value is the next step.
 */
public abstract class BasePassLockActivity extends CommonBaseActivity implements View.OnClickListener
{
    private static final int[] DIGIT_BUTTONS = { ViewIds.passcode_btn0, ViewIds.passcode_btn1, ViewIds.passcode_btn2,
            ViewIds.passcode_btn3, ViewIds.passcode_btn4, ViewIds.passcode_btn5, ViewIds.passcode_btn6,
            ViewIds.passcode_btn7, ViewIds.passcode_btn8, ViewIds.passcode_btn9 };
    private static final int[] INPUTS = { ViewIds.passcode_input1, ViewIds.passcode_input2, ViewIds.passcode_input3,
            ViewIds.passcode_input4 };

    protected final char[] inputCode = new char[4];
    protected final char[] firstCode = new char[4];
    protected int inputCount;
    /** The step; the starting one comes with the intent as "mode". */
    protected int mode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.passcode_input);
        mode = getIntent().getIntExtra("mode", 10);
        for (int id : DIGIT_BUTTONS)
        {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(ViewIds.passcode_btn_del).setOnClickListener(this);
        findViewById(ViewIds.passcode_btn_cancel).setOnClickListener(this);
        refreshView();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == ViewIds.passcode_btn_cancel)
        {
            onCancel();
            return;
        }
        if (id == ViewIds.passcode_btn_del)
        {
            if (inputCount > 0)
            {
                inputCount--;
            }
            refreshView();
            return;
        }
        for (int digit = 0; digit < DIGIT_BUTTONS.length; digit++)
        {
            if (DIGIT_BUTTONS[digit] == id && inputCount < 4)
            {
                inputCode[inputCount++] = (char) ('0' + digit);
                refreshView();
                if (inputCount == 4)
                {
                    int next = nextState(mode);
                    if (next == 100 || next == -1)
                    {
                        finish();
                    }
                    else
                    {
                        mode = next;
                        clearInput();
                    }
                }
                return;
            }
        }
    }

    /** The entered code is the one AccessManager keeps. */
    protected final boolean isValidCode(char[] code)
    {
        return new String(code).equals(AccessManager.getCode());
    }

    protected final boolean isSameCode(char[] a, char[] b)
    {
        return new String(a).equals(new String(b));
    }

    protected final void saveCode(char[] code)
    {
        try
        {
            AccessManager.saveCode(new String(code));
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    protected final void clearInput()
    {
        inputCount = 0;
        refreshView();
    }

    /** Title and text of the step, and one filled mark per entered digit. */
    protected final void refreshView()
    {
        int title = getTitleResId(mode);
        int desc = getDescResId(mode);
        ((TextView) findViewById(ViewIds.passcode_prompt)).setText(title == -1 ? "" : getString(title));
        ((TextView) findViewById(ViewIds.passcode_desc)).setText(desc == -1 ? "" : getString(desc));
        for (int i = 0; i < INPUTS.length; i++)
        {
            ((ImageView) findViewById(INPUTS[i])).setImageResource(i < inputCount ? DrawableIds.passcode_img_code_on : DrawableIds.passcode_img_code_off);
        }
    }

    protected abstract void onCancel();

    protected abstract int getTitleResId(int step);

    protected abstract int getDescResId(int step);

    protected abstract int nextState(int step);
}
