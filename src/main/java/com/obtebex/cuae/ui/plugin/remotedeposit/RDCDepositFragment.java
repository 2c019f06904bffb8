package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.multipart.FormImagePart;

public class RDCDepositFragment extends BaseRDCFragment {

    public static final String TAG = RDCDepositFragment.class.getSimpleName();

    private static final int REQUEST_FRONT = 1;
    private static final int REQUEST_BACK = 2;

    private EditText amountText;
    private TextView message;
    private String amount;
    private Bitmap front;
    private Bitmap back;

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rdc_deposit, container, false);
        amountText = view.findViewById(R.id.rdcDeposit_amount);
        message = view.findViewById(R.id.rdcDeposit_message);
        view.findViewById(R.id.rdcDeposit_front).setOnClickListener(v -> takePicture(REQUEST_FRONT));
        view.findViewById(R.id.rdcDeposit_back).setOnClickListener(v -> takePicture(REQUEST_BACK));
        view.findViewById(R.id.rdcDeposit_deposit).setOnClickListener(v -> {
            amount = amountText.getText().toString();
            if (getPrefs().isRDCEulaAccepted()) {
                getCallback().startSurcharge();
            } else {
                getCallback().startEula();
            }
        });
        return view;
    }

    private void takePicture(int requestCode) {
        // Coming back from the camera must not open the drawer.
        ((LandingActivity) requireActivity()).setWasCameraOpened(true);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (requestCode == REQUEST_FRONT) {
                front = photo;
            } else if (requestCode == REQUEST_BACK) {
                back = photo;
            }
        }
    }

    public void submitDeposit() {
        new AsyncTask<Void, Void, RestMethodResult<Transaction>>() {
            @Override
            protected RestMethodResult<Transaction> doInBackground(Void... params) {
                return getRdcProcessor().deposit(amount, new CheckImagePart("front", front), new CheckImagePart("back", back));
            }

            @Override
            protected void onPostExecute(RestMethodResult<Transaction> result) {
                Transaction transaction = result.getResource();
                if (result.success() && transaction != null) {
                    getCallback().startDepositSuccess(transaction, transaction.getPlaceId(), transaction.getRemoteId());
                } else if (message != null) {
                    message.setText(getString(R.string.deposit_failed, result.getStatusMsg()));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class CheckImagePart extends FormImagePart {
        private final Bitmap bitmap;

        CheckImagePart(String name, Bitmap bitmap) {
            super(name);
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
