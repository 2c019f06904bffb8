/*
 * Fills login and enrollment forms in a WebView by running generated JavaScript. injectCredentials
 * uses the entity's flag to choose a mode: in single-view mode it sets both fields and clicks one
 * button, and in two-step mode each field is set with its own button click. The login helpers find
 * each element by id, input name or class through CSS.escape, and embed values with
 * JSONObject.quote so they form a double-quoted JS string. The enrollment pair reads field values
 * back into the caller's map asynchronously and writes map values into fields by id.
 */
package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.webkit.WebView;

import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;

import java.util.Map;

import org.json.JSONObject;

public class WebViewCredentialsInjector {

    private static final String TAG = WebViewCredentialsInjector.class.getSimpleName();

    /**
     * %1$s is the element id and %2$s is a value placed inside single quotes, which is why values
     * pass through escapeForSingleQuotedJs.
     */
    private static final String JAVASCRIPT_SET_VALUE = "javascript:document.getElementById('%1$s').value='%2$s'";
    private static final String JAVASCRIPT_GET_ID = "javascript:document.getElementById('%1$s')";
    private static final String JAVASCRIPT_CHECKED_TERMS = "javascript:document.getElementById('%1$s').checked='%2$s'";

    public static void injectCredentials(final WebView webView, final String username, final String password, final MobileBankingEntity mobileBankingEntity) {
        // If either value is null nothing is injected; empty strings are injected as they are.
        if (username == null || password == null) {
            return;
        }

        // Single view: both values are set before the shared button is clicked.
        if (mobileBankingEntity.getMbIsSingleLoginView()) {
            injectFieldValue(webView, mobileBankingEntity.getMbUsernameInput(), username);
            injectFieldValue(webView, mobileBankingEntity.getMbPasswordInput(), password);
            tryToInjectFieldClick(webView, mobileBankingEntity.getMbSingleButton());
        } else {
            tryToInjectFieldValueAndClickButton(webView, mobileBankingEntity.getMbUsernameInput(), mobileBankingEntity.getMbUsernameButton(), username);
            tryToInjectFieldValueAndClickButton(webView, mobileBankingEntity.getMbPasswordInput(), mobileBankingEntity.getMbPasswordButton(), password);
        }
    }

    private static void tryToInjectFieldValueAndClickButton(final WebView webView, final String fieldId, final String buttonId, final String injectValue) {

        // JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
        // control characters, so ab"c becomes "ab\"c".
        String value = JSONObject.quote(injectValue);
        String prep = "var fieldCssScape = CSS.escape(\"" + fieldId + "\");\n";
        prep += "var buttonCssScape = CSS.escape(\"" + buttonId + "\");\n";
        // The button is enabled before the click so a disabled submit still fires; if the field is
        // not found nothing is set or clicked.
        String event = "if(field != null) {field.value =" + value + "; btn.disabled = false; btn.click()}\n";
        // For the id user the selector is "#user,input[name='user'],.user", and querySelector
        // returns the first match in document order.
        String js = "var field = document.querySelector(\"#\" + fieldCssScape + \",input[name='\"+ fieldCssScape + \"'],.\"+ fieldCssScape);" +
                "\nvar btn = document.querySelector(\"#\" + buttonCssScape + \",input[name='\"+ buttonCssScape + \"'],.\"+ buttonCssScape);\n";

        // The function wrapper keeps the var declarations local, so repeated injections do not
        // share globals.
        js = "(function(){\n" + prep + js + event + "})()";
        webView.evaluateJavascript(js, null);
    }

    private static void injectFieldValue(final WebView webView, final String fieldId, final String injectValue) {

        String value = JSONObject.quote(injectValue);
        String prep = "var fieldCssScape = CSS.escape(\"" + fieldId + "\");\n";
        // No click here; injectCredentials clicks the single button separately afterwards.
        String event = "if(field != null) {field.value =" + value + "}\n";

        String js = "var field = document.querySelector(\"#\" + fieldCssScape + \",input[name='\"+ fieldCssScape + \"'],.\"+ fieldCssScape);\n";

        js = "(function(){\n" + prep + js + event + "})()";
        webView.evaluateJavascript(js, null);
    }

    private static void tryToInjectFieldClick(final WebView webView, final String fieldId) {

        String prep = "var cssScape = CSS.escape(\"" + fieldId + "\");";

        // The element is enabled first so a disabled button can still be clicked.
        String js = "var el = document.querySelector(\"#\" + cssScape + \",input[name='\"+ cssScape + \"'],.\"+ cssScape +\"\");el.disabled = false; el.click()";

        js = "(function(){" + prep + js + "})()";

        webView.evaluateJavascript(js, null);
    }

    public static void attemptToSaveEnrollmentCreds(final WebView webView, final Map<String, String> injectValues) {
        for (String fieldId : injectValues.keySet()) {
            String js = String.format(JAVASCRIPT_GET_ID, fieldId) + ".value";
            // The callback runs after the script finishes, so the map is filled asynchronously and
            // not by the time this method returns; the JSON-encoded result has its quotes
            // stripped, so "bob" is stored as bob.
            webView.evaluateJavascript(js, s -> injectValues.put(fieldId, s.replace("\"", "")));
        }
    }

    public static void attemptToInjectEnrollmentCreds(final WebView webView, final Map<String, String> injectValues) {
        for (Map.Entry<String, String> field : injectValues.entrySet()) {
            // Escape the value so it stays inside the JS string literal
            String value = field.getValue();
            webView.evaluateJavascript(String.format(JAVASCRIPT_SET_VALUE,
                    field.getKey(), value != null ? escapeForSingleQuotedJs(value) : ""), null);

            // Both terms checkboxes are checked once per map entry, so they are set again on every
            // iteration.
            webView.evaluateJavascript(String.format(JAVASCRIPT_CHECKED_TERMS,
                    "IHaveRead", "true"), null);
            webView.evaluateJavascript(String.format(JAVASCRIPT_CHECKED_TERMS,
                    "ReadDisclosure", "true"), null);
        }
    }

    private static String escapeForSingleQuotedJs(final String value) {
        String quoted = JSONObject.quote(value);
        // Example: it's becomes "it's" from quote, then it's once the outer quotes are cut, then
        // it\'s, which stays inside the single-quoted literal.
        return quoted.substring(1, quoted.length() - 1).replace("'", "\\'");
    }


}
