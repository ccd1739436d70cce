/*
 * Covers the login screen. The login button is enabled only while both the account and the
 * password are filled. A correct login stores the account and a token and shows the specification
 * first, and a later login goes straight to the apartment list. A wrong password leaves the user
 * on the login form with no token. The call link asks for confirmation before it dials the support
 * number taken from resources.
 */
package com.braviza.apartmentengineering.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.braviza.apartmentengineering.AppTest;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.module.login.LoginActivity;
import com.braviza.apartmentengineering.ui.module.login.LoginFragment;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;
import com.braviza.apartmentengineering.ui.module.main.specification.SpecificationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void loginOpensTheCountedSpecificationFirstThenTheApartmentList() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = first.get();
        // With both fields empty the button cannot be clicked, and one filled field is still not
        // enough.
        assertFalse(activity.findViewById(R.id.btn_login).isClickable());
        type(activity, R.id.et_phone, "installer01");
        assertFalse(activity.findViewById(R.id.btn_login).isClickable());
        type(activity, R.id.et_password, "123456");
        assertTrue(activity.findViewById(R.id.btn_login).isClickable());
        // Clearing the password empties the field and disables the button again.
        click(activity, R.id.iv_clear_password);
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.et_password));
        assertFalse(activity.findViewById(R.id.btn_login).isClickable());

        login(activity, "installer01", "123456");
        shown(activity, SpecificationFragment.class);
        assertEquals("installer01", UserManager.getInstance().getAccount());
        // A non-empty token shows that the server accepted the login.
        assertFalse(UserManager.getInstance().getAccessToken().isEmpty());
        // back is held on the specification; other keys still work
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // the specification counts down 10 s before it lets the fitter on to the apartment list
        advance(5);
        // Halfway through the countdown the button is still disabled. At 10 s it becomes
        // clickable.
        assertFalse(activity.findViewById(R.id.btn_specification).isClickable());
        advance(5);
        assertTrue(activity.findViewById(R.id.btn_specification).isClickable());
        click(activity, R.id.btn_specification);
        shown(activity, AddressFragment.class);

        // The first activity is torn down and a new one is launched. The account stays filled in,
        // and because the specification was already seen, the second login goes straight to the
        // list.
        first.pause().stop().destroy();
        LoginActivity again = launch();
        assertEquals("installer01", text(again.getWindow().getDecorView(), R.id.et_phone));
        click(again, R.id.iv_clear_phone);
        assertEquals("", text(again.getWindow().getDecorView(), R.id.et_phone));
        login(again, "installer01", "123456");
        shown(again, AddressFragment.class);
    }

    @Test
    public void wrongPasswordShowsItsErrorAndStays() {
        LoginActivity activity = launch();
        login(activity, "installer01", "654321");
        // The toast appears only after the login request returns, so the test waits for it instead
        // of asserting at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        shown(activity, LoginFragment.class);
        // The token stays the empty string after the failed login.
        assertEquals("", UserManager.getInstance().getAccessToken());
    }

    @Test
    public void callLinkConfirmsThenDials() {
        LoginActivity activity = launch();
        click(activity, R.id.tv_call);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The right button confirms. It starts an ACTION_DIAL intent with a tel: URI, which opens
        // the dialer without placing the call.
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.call_number), dial.getDataString());
    }
}
