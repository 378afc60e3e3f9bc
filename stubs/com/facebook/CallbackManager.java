// Stand-in for the Facebook SDK's callback manager: it hands each forwarded activity result with the login's
// request code to the login callback.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

import java.util.function.BiConsumer;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        private BiConsumer<Integer, Intent> loginCallback;

        public void registerLoginCallback(BiConsumer<Integer, Intent> loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
                return false;
            }
            loginCallback.accept(resultCode, data);
            return true;
        }
    }
}
