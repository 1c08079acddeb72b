/*
 * Single source that copies the packageApp, packageRedirect and appNameRedirect strings of a Parse
 * object into a PromoteData and emits it once on subscription. getString returns null for a
 * missing key, and such nulls are passed on unchecked.
 */
package com.solvefen.adpps;

import com.parse.ParseObject;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class PromoteSubscriber implements SingleOnSubscribe {
    private final ParseObject object;

    private PromoteSubscriber(ParseObject object) {
        this.object = object;
    }

    public static SingleOnSubscribe create(ParseObject object) {
        return new PromoteSubscriber(object);
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        PromoteData promoteData = new PromoteData(object.getString("packageApp"),
                object.getString("packageRedirect"),
                object.getString("appNameRedirect"));
        emitter.onSuccess(promoteData);
    }
}
