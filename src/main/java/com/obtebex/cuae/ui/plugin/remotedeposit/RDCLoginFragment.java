package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;

public class RDCLoginFragment extends BaseRDCFragment {

    public static final String TAG = RDCLoginFragment.class.getSimpleName();

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rdc_login, container, false);
        EditText username = view.findViewById(R.id.rdcLogin_username);
        EditText password = view.findViewById(R.id.rdcLogin_password);
        TextView message = view.findViewById(R.id.rdcLogin_message);

        view.findViewById(R.id.rdcLogin_login).setOnClickListener(v -> new AsyncTask<Void, Void, RestMethodResult<User>>() {
            @Override
            protected RestMethodResult<User> doInBackground(Void... params) {
                return getRdcProcessor().login(username.getText().toString(), password.getText().toString());
            }

            @Override
            protected void onPostExecute(RestMethodResult<User> result) {
                if (result.success()) {
                    getCallback().startMenu();
                } else {
                    message.setText(getString(R.string.login_failed, result.getStatusMsg()));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        return view;
    }
}
