package com.elrarix;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.R;
import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;

/**
 * Base of the barcode result handlers. A subclass turns one parsed barcode into a
 * DecodedBarcodeResult whose action rows call handleButtonPress, which runs one of the actions
 * below; each action starts the intent the phone's own apps handle.
 */
public abstract class ResultHandler {

    private static final String[] EMAIL_KEYS = {
            ContactsContract.Intents.Insert.EMAIL,
            ContactsContract.Intents.Insert.SECONDARY_EMAIL,
            ContactsContract.Intents.Insert.TERTIARY_EMAIL
    };
    private static final String[] EMAIL_TYPE_KEYS = {
            ContactsContract.Intents.Insert.EMAIL_TYPE,
            ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE,
            ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE
    };

    private final ParsedResult result;
    final Activity activity;
    LayoutInflater mInflater;

    /**
     * rawResult is the decoded barcode behind result; it may be null (e-mail and geo results).
     */
    protected ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.activity = activity;
        this.result = result;
        this.mInflater = LayoutInflater.from(activity);
    }

    public ParsedResult getResult() {
        return result;
    }

    /**
     * The text to show for the barcode, without carriage returns.
     */
    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }

    /**
     * One action row (layout exta_raw) per action, count rows in all; a tap calls
     * handleButtonPress with the row's index.
     */
    abstract ArrayList<View> createExtraViews(int count);

    public abstract DecodedBarcodeResult getFinalResult();

    public abstract void handleButtonPress(int index);

    /**
     * Writes a mail. uri is a mailto: URI (it may already hold the address, subject and body);
     * a bare "mailto:" (what zxing core 3.x's getMailtoURI() always gives) gets the address.
     * The other values are added as extras when present.
     */
    final void sendEmailFromUri(String uri, String email, String subject, String body) {
        if (uri == null || !uri.startsWith("mailto:") || uri.equals("mailto:")) {
            uri = "mailto:" + (email == null ? "" : email);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        if (email != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        putExtra(intent, Intent.EXTRA_SUBJECT, subject);
        putExtra(intent, Intent.EXTRA_TEXT, body);
        launchIntent(intent);
    }

    /**
     * Opens the new-contact screen with up to three e-mail addresses; types (may be null) holds
     * "home", "work" or "mobile" per address.
     */
    final void addEmailOnlyContact(String[] emails, String[] types) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        int count = emails == null ? 0 : Math.min(emails.length, EMAIL_KEYS.length);
        for (int i = 0; i < count; i++) {
            putExtra(intent, EMAIL_KEYS[i], emails[i]);
            if (types != null && i < types.length && types[i] != null) {
                int type = emailContractType(types[i]);
                if (type >= 0) {
                    intent.putExtra(EMAIL_TYPE_KEYS[i], type);
                }
            }
        }
        launchIntent(intent);
    }

    /**
     * Shares the text through any app that takes plain text (mail, chat, notes).
     */
    final void shareByEmail(String contents) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, contents);
        launchIntent(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Shows a geo: URI in a map app.
     */
    final void openMap(String geoURI) {
        launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(geoURI)));
    }

    /**
     * Route from the current position to the given point.
     */
    final void getDirections(double latitude, double longitude) {
        launchIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + latitude + ',' + longitude)));
    }

    final void openProductSearch(String upc) {
        launchIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/search?tbm=shop&q=" + Uri.encode(upc))));
    }

    final void openBookSearch(String isbn) {
        launchIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://books.google.com/books?vid=isbn" + Uri.encode(isbn))));
    }

    /**
     * Web search through the phone's search app, or a search page when none is installed.
     */
    final void webSearch(String query) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(query)));
        }
        launchIntent(intent);
    }

    private void launchIntent(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app on this phone can do this.", Toast.LENGTH_SHORT).show();
        }
    }

    private static void putExtra(Intent intent, String key, String value) {
        if (value != null && !value.isEmpty()) {
            intent.putExtra(key, value);
        }
    }

    private static int emailContractType(String type) {
        if (type.toLowerCase().startsWith("home")) {
            return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
        } else if (type.toLowerCase().startsWith("work")) {
            return ContactsContract.CommonDataKinds.Email.TYPE_WORK;
        } else if (type.toLowerCase().startsWith("mobile")) {
            return ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
        }
        return -1;
    }
}
