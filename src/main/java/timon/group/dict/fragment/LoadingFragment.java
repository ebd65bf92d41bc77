/*
 * Fragment that holds one lazily created ProgressDialog with a fixed loading message: showLoading
 * builds it on first use and shows it if hidden, and hideLoading dismisses it only when it exists
 * and is showing.
 */
package timon.group.dict.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class LoadingFragment extends Fragment {
    ProgressDialog progressDialog;
    public LoadingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void showLoading() {
        // The dialog is built from getActivity(), so the first showLoading needs the fragment
        // attached; later calls reuse this one dialog instead of stacking new ones.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....");
        }
        if (!progressDialog.isShowing())
        progressDialog.show();
    }
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
