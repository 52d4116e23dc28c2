package com.talrator.mysdk.core.billing.multibilling;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.billing.Biller;

import java.util.List;
import java.util.Map;

/**
 * The rows of MultiBillingChoiceDialog: one biller each, named; a tap selects it. A biller with a
 * style in the map gets its row inflated in that theme.
 */
public class MultiBillingAdapter extends RecyclerView.Adapter<MultiBillingAdapter.RowHolder> {

	static class RowHolder extends RecyclerView.ViewHolder {
		RowHolder(View itemView) {
			super(itemView);
		}
	}

	private final Context context;
	private final List<Biller> billers;
	private final Map<Biller, Integer> styles;
	private int selected;

	/** preferred: the index of the row selected at first, -1 for none. */
	public MultiBillingAdapter(Context context, List<Biller> billers, int preferred, Map<Biller, Integer> styles) {
		this.context = context;
		this.billers = billers;
		this.selected = preferred;
		this.styles = styles;
	}

	/** The selected biller, or null when none is. */
	public Biller getSelected() {
		return selected < 0 ? null : billers.get(selected);
	}

	@Override
	public int getItemViewType(int position) {
		Integer style = styles.get(billers.get(position));
		return style == null ? 0 : style;
	}

	@NonNull
	@Override
	public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int style) {
		Context rowContext = style == 0 ? context : new ContextThemeWrapper(context, style);
		return new RowHolder(LayoutInflater.from(rowContext).inflate(R.layout.my_multibilling_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
		((TextView) holder.itemView).setText(billers.get(position).getName());
		holder.itemView.setActivated(position == selected);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = holder.getAdapterPosition();
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return billers.size();
	}
}
