package com.dorrirex.luck.ui.my;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

import backend.BackendServer;

/** Users for the account tests: fresh ones registered on the backend, signed in as LoginActivity does. */
final class Accounts {

    /** The user data.json holds with fans, orders, earnings and a bound Alipay account. */
    static final String OWNER_ID = "10001";
    static final String OWNER_PHONE = "13800000001";
    static final String OWNER_CODE = "TAO001";

    private Accounts() {
    }

    /** A phone number no user of this server run has yet. */
    static String newPhone() {
        return "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    /** Registers a new user invited by the owner, straight on the server; answers its PersonInfo. */
    static JsonObject register() throws Exception {
        String phone = newPhone();
        Backend.post("ht/api/login/v1/send_code", "phone", phone, "flag", "2");
        return Backend.post("ht/api/login/v1/user_register", "phone", phone,
                "authCode", BackendServer.lastCode(phone), "userId", OWNER_ID).getAsJsonObject("data");
    }

    /** Stores the session the way LoginActivity does after the server's answer. */
    static void signIn(String userId) throws Exception {
        JsonObject person = person(userId);
        UserInfoUtils.setUserId(userId);
        UserInfoUtils.setLevelName(person.get("levelName").getAsString());
        UserInfoUtils.setUserInvicateCode(person.get("userCode").getAsString());
    }

    /** What the server holds for the user (PersonInfo). */
    static JsonObject person(String userId) throws Exception {
        return Backend.post("ht/api/user/v1/select_by_user_id", "userId", userId).getAsJsonObject("data");
    }
}
