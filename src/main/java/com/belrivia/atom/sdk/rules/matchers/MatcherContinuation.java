/*
 * Serves three deferred steps through one class with five Object-typed fields. As an AtomConsumer,
 * it either delivers model predictions to MlModelMatcher (mode 0) or delivers a loaded template
 * blob to ArchiveDBHandler (any other mode). As a Task Continuation, it runs a remote-config fetch
 * once the installation-ID and auth-token tasks have finished. What each field holds depends on
 * the constructor and the mode, and accept and then each read the fields with their own casts. An
 * instance is therefore valid only for the path it was built for.
 */
package com.belrivia.atom.sdk.rules.matchers;

import android.content.Context;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.belrivia.atom.sdk.utils.fi.AtomConsumer;
import com.belrivia.atom.sdk.zip.ArchiveDBHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import authtoken.AuthToken;
import configfetch.ConfigFetcher;
import configfetch.FetchResult;

public final class MatcherContinuation implements AtomConsumer, Continuation {
    public final Object consumer;
    public final Object key;
    public final Object owner;
    public final Object secondary;
    public final Object tertiary;
    public final int mode;

    /**
     * Fixes mode to 1 so that accept takes the blob branch. str goes into key, and str2 and str3
     * go into secondary and tertiary, matching the argument order of onBlobLoaded.
     */
    public MatcherContinuation(ArchiveDBHandler archiveDBHandler, String str, String str2, String str3, AtomConsumer atomConsumer) {
        this.mode = 1;
        this.owner = archiveDBHandler;
        this.key = str;
        this.secondary = str2;
        this.tertiary = str3;
        this.consumer = atomConsumer;
    }

    /**
     * General form. For predictions, owner is the matcher, secondary the threshold callback,
     * tertiary the Context, key the player ID and consumer a List. For then, owner is the fetcher,
     * secondary and tertiary the two tasks, key a Date and consumer the headers map.
     */
    public MatcherContinuation(Object owner, Object secondary, Object tertiary, Object key, Object consumer, int i) {
        this.mode = i;
        this.owner = owner;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.key = key;
        this.consumer = consumer;
    }

    @Override
    public void accept(final Object value) {
        switch (this.mode) {
            case 0: {
                final List list = (List) value;
                final Context context = (Context) this.tertiary;
                final String playerId = (String) this.key;
                // The List stored in consumer is passed before the incoming predictions list.
                MlModelMatcher.onPredictionsReady((MlModelMatcher) this.owner, (MlModelMatcher.PredictionThresholdCallback) this.secondary, context, playerId, (List) this.consumer, list);
                break;
            }
            default: {
                final String templateBlob = (String) value;
                ArchiveDBHandler.onBlobLoaded((ArchiveDBHandler) this.owner, (String) this.key, (String) this.secondary, (String) this.tertiary, (AtomConsumer) this.consumer, templateBlob);
                break;
            }
        }
    }

    // Runs the config fetch once the installation ID and auth token tasks have finished
    @Override
    public Object then(Task task) {
        final Date date = (Date) this.key;
        final HashMap headers = (HashMap) this.consumer;
        final ConfigFetcher fetcher = (ConfigFetcher) this.owner;
        final Task installationIdTask = (Task) this.secondary;
        Task resultTask;
        // The installation ID is checked first, so if both tasks failed only that failure is
        // reported, wrapped with its cause.
        if (!installationIdTask.isSuccessful()) {
            resultTask = Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.getException()));
        } else {
            final Task authTokenTask = (Task) this.tertiary;
            if (!authTokenTask.isSuccessful()) {
                resultTask = Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.",
                        authTokenTask.getException()));
            } else {
                final String installationId = (String) installationIdTask.getResult();
                // Reached only after both tasks report success; the token string is read from the
                // AuthToken's token field.
                final String authToken = ((AuthToken) authTokenTask.getResult()).token;
                try {
                    // A FirebaseRemoteConfigException from fetch becomes a failed task instead of
                    // escaping from then.
                    FetchResult response = fetcher.fetch(installationId, authToken, date, headers);
                    // A non-zero status returns the response as is. Status 0 first stores
                    // fetchedConfig through fetchedConfigs.put and continues on the fetcher's
                    // executor once that write succeeds. If the write fails, the returned task
                    // fails with the same exception.
                    resultTask = response.status != 0 ? Tasks.forResult(response)
                            : fetcher.fetchedConfigs.put(response.fetchedConfig).onSuccessTask(fetcher.executor, new net.pubnative.lite.sdk.a_2(response, 13));
                } catch (FirebaseRemoteConfigException ex) {
                    resultTask = Tasks.forException(ex);
                }
            }
        }
        return resultTask;
    }
}
