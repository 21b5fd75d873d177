package com.velrodex.easy.miaoxin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.ServerCase;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.LoginEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.LoginActivity;
import com.velrodex.easy.miaoxin.uis.activities.MainActivity;
import com.velrodex.easy.miaoxin.utils.ToolsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountJobsTest extends ServerCase {

    @Test
    public void aRegisteredAccountLogsInThroughPGService() {
        String phone = newPhone();
        assertNotNull(register(phone, "secret1", "小明"));
        LoginEntivity login = call(PGService.getInstance().doLogin(phone, "secret1")).value;
        assertTrue(login.getToken().contains("|"));
        assertEquals("127.0.0.1", login.getImServerUrl());
    }

    @Test
    public void aWrongPasswordAndAnUnknownNumberAreRefusedWithTheirCodes() {
        String phone = newPhone();
        register(phone, "secret1", "小红");
        assertEquals(3, call(PGService.getInstance().doLogin(phone, "wrong11")).error.getCode());
        assertEquals(2, call(PGService.getInstance().doLogin(newPhone(), "secret1")).error.getCode());
    }

    @Test
    public void theLoginScreenOpensTheMainScreenAndKeepsTheAccount() {
        String phone = newPhone();
        String id = register(phone, "secret1", "小刚");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        Intent[] main = new Intent[1];
        await(() -> (main[0] = nextStarted()) != null && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        assertEquals(id, App.getInstance().myuserid);
        assertEquals(phone, ToolsUtils.getUser().getMobile());
    }
}
