/*
 * A bottom-sheet dialog that explains the payment process. One view only closes it; another closes
 * it and calls back into the host activity. onCreate casts the host activity to WBack, so any
 * activity showing this dialog must implement WBack or the cast throws ClassCastException.
 */
package com.pelvano.easydian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.easydian.R;

public class PaymentProcessDialog extends BottomSheetDialogFragment {

    private WBack back;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        back = ((WBack) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payment_process_dialog, container, false);
        TextView name = rootView.findViewById(R.id.textView12);
        // The string resource is parsed as HTML so its markup shows as styled text.
        name.setText(Html.fromHtml(getString(R.string.text_payment_process3)));

        rootView.findViewById(R.id.textView5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.textView7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayApi();
            }
        });

        return rootView;
    }

    /**
     * Dismisses the sheet first, then calls fuc on the activity captured in onCreate.
     */
    public void PayApi() {
        dismiss();
        back.fuc();
    }

    public interface WBack {
        void fuc();
    }
}
