package com.talrator.mysdk.core.billing.multibilling;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.util.Callback;

import java.util.List;
import java.util.Map;

/**
 * Shows the billers for one purchase and reports the choice through callback. Pressing OK gives
 * onResponse with the selection, or onFailure(null) if nothing is selected. Cancelling gives
 * onFailure(null).
 */
public class MultiBillingChoiceDialog extends Dialog {
    private final PayInfo payInfo;
    private final List<Biller> billers;
    private final Map<Biller, Integer> billerStyleMap;
    private final Callback<Biller, Void> callback;
    private final int preferredBillerIndex;

    /**
     * Dialog used to present available {@link Biller}s to user and allow selection
     * @param context context used by this dialog
     * @param payInfo the {@link PayInfo} we want to present, only used in to show name and price
     * @param billers a non empty list of {@link Biller}s to choose from
     * @param preferredBillerIndex preferred {@link Biller}'s index that selected by default in a list of {@link Biller}s
     * @param billerStyleMap a map used to match some {@link Biller}s with custom layouts
     * @param callback a callback that returns selected {@link Biller}
     */
    public MultiBillingChoiceDialog(@NonNull Context context, PayInfo payInfo, List<Biller> billers, int preferredBillerIndex, Map<Biller, Integer> billerStyleMap, Callback<Biller, Void> callback) {
        super(context, R.style.MyMultiBillingDialogTheme);
        this.payInfo = payInfo;
        this.billers = billers;
        // An index at or past the end of the list becomes -1. For example, index 3 with 3 billers
        // gives -1. Negative values pass through unchanged.
        this.preferredBillerIndex = preferredBillerIndex >= billers.size() ? -1 : preferredBillerIndex;
        this.billerStyleMap = billerStyleMap;
        this.callback = callback;
    }

    /**
     * Dialog used to present available {@link Biller}s to user and allow selection
     * @param context context used by this dialog
     * @param payInfo the {@link PayInfo} we want to present, only used in to show name and price
     * @param billers a non empty list of {@link Biller}s to choose from
     * @param billerStyleMap a map used to match some {@link Biller}s with custom layouts
     * @param callback a callback that returns selected {@link Biller}
     */
    public MultiBillingChoiceDialog(@NonNull Context context, PayInfo payInfo, List<Biller> billers, Map<Biller, Integer> billerStyleMap, Callback<Biller, Void> callback) {
        // Passes -1, the same value the other constructor stores for an out-of-range index.
        this(context, payInfo, billers, -1, billerStyleMap, callback);
    }

    // builds the price format pattern from the given key
    private char[] priceFormatChars(int key) {
        // The output depends only on key. Entries 0, 1, 3 and 4 are all derived from chars[2], so
        // chars[2] has to be set first.
        char[] chars = new char[5];
        chars[2] = (char) (0xffffb4b8 ^ key);
        chars[1] = (char) (chars[2] ^ 0xb);
        chars[0] = (char) (chars[2] ^ 0x8b);
        chars[4] = (char) (chars[1] ^ 0x43);
        chars[3] = (char) (chars[2] ^ 0x1c);
        return chars;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //remove title
        setContentView(R.layout.my_multibilling_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView iapTitle = findViewById(R.id.my_multibilling_iap_name);
        TextView iapPrice = findViewById(R.id.my_multibilling_iap_price);

        iapTitle.setText(payInfo.getIAPInfo().getName());
        // amountFen is divided by 100.0 to show whole units; for example, 650 fen becomes 6.5
        // before formatting. String.format uses the default locale.
        iapPrice.setText(String.format(new String(priceFormatChars((0x51856db9 ^ 0x5388d981) + 94)).intern(), payInfo.getIAPInfo().getAmountFen() / 100.0));

        RecyclerView recyclerView = findViewById(R.id.content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);

        final MultiBillingAdapter adapter = new MultiBillingAdapter(getContext(), this.billers, this.preferredBillerIndex, this.billerStyleMap);
        recyclerView.setAdapter(adapter);

        Button okayBtn = findViewById(R.id.my_multibilling_btn);
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not trigger the cancel listener, so pressing OK delivers exactly
                // one callback.
                MultiBillingChoiceDialog.this.dismiss();
                if(adapter.getSelected() != null){
                    callback.onResponse(adapter.getSelected());
                }else{
                    callback.onFailure(null);
                }
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onFailure(null);
            }
        });

        super.onCreate(savedInstanceState);
    }
}
