/*
 * Backs an invite-friends screen: init() inflates the layout, wires the contact list, search box
 * and loader callbacks, then asks the server for invites sent earlier and starts the contact
 * loader. Every other method reads fields that init() sets, so init() must run first. The invites
 * set is shared state. Server results and new invites add to it, and each time the set or the
 * search text changes, the loader is restarted with a snapshot of the set plus the current filter.
 * onBackPressed() hands the set back to the caller as the activity result.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.digits.sdk.android.events.FindFriendsScreenImpressionDetails;
import com.digits.sdk.android.internal.Dependencies;
import com.digits.sdk.android.internal.InviteStrategy;
import com.digits.sdk.android.internal.InviteStrategyChooser;
import com.digits.sdk.android.internal.ThemeUtils;
import com.digits.sdk.android.models.Invite;
import com.digits.sdk.android.models.Invites;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterException;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.common.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class InviteActivityDelegateImpl implements InviteActivityDelegate {

    /**
     * Filled from server results and from invites made on this screen. As a HashSet, duplicates
     * are dropped according to Invite's equals and hashCode.
     */
    Set<Invite> invites = new HashSet<>();
    final Activity activity;
    TextWatcher searchEditTextWatcher;
    InvitesFactory invitesFactory;
    DigitsEventCollector digitsEventCollector;
    ListView listView;
    LoaderManager loaderManager;
    LoaderManager.LoaderCallbacks callbacks;
    ContactsClient contactsClient;
    EditText searchEditText;
    SessionManager<DigitsSession> sessionManager;
    FriendFinderAdapter listAdapter;
    Bundle bundle;
    Digits digits;

    /**
     * Takes its dependencies as arguments so they can be injected. init() later replaces
     * digitsEventCollector with the one from Digits.getInstance().
     */
    protected InviteActivityDelegateImpl(Activity activity, Bundle bundle, InvitesFactory invitesFactory,
                                         DigitsEventCollector digitsEventCollector) {
        super();
        this.activity = activity;
        this.digitsEventCollector = digitsEventCollector;
        this.invitesFactory = invitesFactory;
        this.bundle = bundle;
    }

    /**
     * Pulls the invites factory and event collector from the shared singletons.
     */
    public InviteActivityDelegateImpl(Activity activity, Bundle bundle) {
        this(activity, bundle, Dependencies.singleton.getInvitesFactory(), Digits.getInstance().
                getDigitsEventCollector());
    }

    /**
     * @see com.digits.sdk.android.InviteActivityDelegate#init()
     */
    @Override
    public void init() {
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView();
        listView = (ListView) activity.findViewById(R.id.dgts__invites_list);
        searchEditText = (EditText) activity.findViewById(R.id.dgts__contacts_filter_edit_text);
        final int accentColor = ThemeUtils.getAccentColor(activity.getResources(),
                activity.getTheme());
        digits = Digits.getInstance();
        digitsEventCollector = digits.getDigitsEventCollector();
        // The adapter gets a ReloadInviteCallback that points back to this delegate, so an invite
        // made from a list row flows into recordInvite, addInviteToView and restartLoader.
        listAdapter = new FriendFinderAdapter(activity, null,
                accentColor,
                getApplicationName(),
                new InviteStrategyChooser(activity, bundle,
                        InviteStrategy.mmsInviteStrategy,
                        invitesFactory),
                new ReloadInviteCallback(this),
                digitsEventCollector,
                Digits.isDigitsUser());
        callbacks = new SearchableContactsLoaderCallbacks(activity, listAdapter);
        loaderManager = activity.getLoaderManager();
        searchEditTextWatcher = initSearchEditTextWatcher();
        contactsClient = digits.getContactsClient();
        sessionManager = Digits.getSessionManager();
        // A missing session only logs a warning here. refreshInvites and recordInvite later skip
        // their server calls silently.
        if (sessionManager.getActiveSession() == null) {
            Fabric.getLogger().w("DigitsInviteFriends", activity.getString(R.string.dgts__invite_no_session_warning));
        }

        setupListView();
        setupSearchEditText();
        recordScreenImpression(Digits.isDigitsUser());
        CommonUtils.hideKeyboard(activity, searchEditText);
        // Runs before initLoader, but the lookup is asynchronous, so any earlier invites arrive
        // later through restartLoader.
        refreshInvites();

        // The first load uses id 0 and an empty Bundle, so it carries neither an invite list nor a
        // search prefix. restartLoader reuses id 0 and replaces this loader.
        loaderManager.initLoader(0, new Bundle(), callbacks);
    }

    void recordScreenImpression(final boolean isDigitsUser) {
        final FindFriendsScreenImpressionDetails details = new FindFriendsScreenImpressionDetails(isDigitsUser);
        digitsEventCollector.findFriendsScreenImpression(details);
    }

    /**
     * @see com.digits.sdk.android.InviteActivityDelegate#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        // The set is copied into an ArrayList because the extra needs one. The result is RESULT_OK
        // even when no invites were made.
        intent.putParcelableArrayListExtra(Digits.EXTRA_INVITES, new ArrayList<>(invites));
        activity.setResult(Activity.RESULT_OK, intent);
    }

    void setContentView() {
        activity.setContentView(R.layout.dgts__activity_friend_finder_discovery);
    }

    String getApplicationName() {
        final PackageManager packageManager = activity.getPackageManager();
        final ApplicationInfo applicationInfo = activity.getApplicationInfo();
        // loadLabel returns a CharSequence, so it is converted to a plain String for the adapter.
        return applicationInfo.loadLabel(packageManager).toString();
    }

    @NonNull
    TextWatcher initSearchEditTextWatcher() {
        return new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the field rather than the parameter s, which carries the same text. Every
                // keystroke restarts the loader with the new filter.
                restartLoader(loaderManager, callbacks, searchEditText.getText().toString());
            }
        };
    }

    void setupSearchEditText() {
        // Focus is cleared before the listener is attached, so the screen does not open with the
        // search box active.
        searchEditText.clearFocus();
        searchEditText.addTextChangedListener(searchEditTextWatcher);
    }

    void setupListView() {
        listView.setAdapter(listAdapter);
    }

    /**
     * Each call builds a fresh Bundle. It holds a copy of invites taken at this moment, so later
     * additions only reach the loader on the next restart.
     */
    void restartLoader(LoaderManager loaderManger, LoaderManager.LoaderCallbacks callbacks, String
            filter) {
        final Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("invitedPhoneNumbers",
                new ArrayList<>(invites));
        arguments.putString("search_prefix", filter);
        loaderManger.restartLoader(0, arguments, callbacks);
    }

    void restartLoader() {
        final String currentFilter = searchEditText.getText().toString();
        restartLoader(loaderManager, callbacks, currentFilter);
    }

    void addInviteToView(Invite invite) {
        // The Invite is only stored in the set. It shows up in the list after restartLoader passes
        // it to the loader.
        invites.add(invite);
    }

    DigitsSession getActiveSession() {
        return sessionManager.getActiveSession();
    }

    void refreshInvites() {
        // Skipped when there is no session, leaving invites empty until the user invites someone.
        if (sessionManager.getActiveSession() != null) {
            this.contactsClient.lookupInvitesSent(new RetrievedInvitesRecordCallback(activity));
        }
    }

    void recordInvite(final String[] phoneNumber) {
        if (sessionManager.getActiveSession() != null) {
            this.contactsClient.recordInvites(phoneNumber, new RecordInviteCallback());
        }
    }

    /**
     * Holds the delegate weakly. If the delegate has been collected, onInvite does nothing.
     */
    protected class ReloadInviteCallback implements InviteActionCallback {
        private final WeakReference<InviteActivityDelegateImpl> delegate;

        public ReloadInviteCallback(InviteActivityDelegateImpl delegate) {
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void onInvite(String inviteMethod, String displayName, String phoneNumber) {
            final InviteActivityDelegateImpl delegateRef = delegate.get();
            if (delegateRef != null) {
                delegateRef.recordInvite(new String[]{phoneNumber});
                // The session id is null when there is no session, but the pending Invite is still
                // added locally.
                final Long sessionId = delegateRef.getActiveSession() != null ?
                        Long.valueOf(delegateRef.getActiveSession().getId()) : null;
                delegateRef.addInviteToView(new Invite(sessionId, phoneNumber, Invite.Status.PENDING));
                // For example, inviting one number records it on the server, adds it as PENDING,
                // and reloads with that number inside invitedPhoneNumbers.
                delegateRef.restartLoader();
            }

        }
    }

    protected class RecordInviteCallback extends com.twitter.sdk.android.core.Callback<Map<String,
            Boolean>> {

        /**
         * A successful record needs no local change, because the invite was already added to the
         * set.
         */
        @Override
        public void success(Result<Map<String, Boolean>> result) {
        }

        @Override
        public void failure(TwitterException exception) {
            Fabric.getLogger().d("Failure recording invite", exception.toString());
        }
    }

    private class RetrievedInvitesRecordCallback extends com.twitter.sdk.android.core.Callback<Invites> {
        private final WeakReference<Activity> activity;

        public RetrievedInvitesRecordCallback(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void success(Result<Invites> result) {
            final Activity activityRef = activity.get();
            // A null or empty result, or a collected activity, skips the update, so no loader
            // restart happens for zero invites.
            if (result.data != null && result.data.invites != null
                    && result.data.invites.size() > 0 && activityRef != null) {
                // Writes into the outer delegate's set. The Invites set then drops entries equal
                // to ones already present.
                invites.addAll(result.data.invites);
                restartLoader();
            }
        }

        @Override
        public void failure(TwitterException exception) {
            Fabric.getLogger().d("Failure retriving invitedPhoneNumbers", exception
                    .toString());
        }
    }
}
