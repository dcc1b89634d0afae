/*
 * Page state lives in two places: cate holds the picked category and the search box holds the
 * keyword, and every reload or filter passes both to the presenter. The presenter answers through
 * the DocumentView callbacks, possibly from a background thread, so each callback copies its list
 * and posts the UI work to the main thread with BackgroundExecutor. shownItems backs the
 * RecyclerView adapter, while groupsView is rebuilt from scratch on each group change. Reloads
 * happen on resume, when the pager turns to the page, and after categories are deleted.
 */
package com.smart.scan.homepage.document;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.document.view.DocumentView;
import com.smart.scan.library.thread.BackgroundExecutor;
import com.smart.scan.library.ui.fragment.SimpleBaseFragment;

import java.util.ArrayList;
import java.util.List;

import document.manage.DocumentPresenter;
import documentmodel.DocumentGroup;
import documentmodel.DocumentItem;

/**
 * The document tab's page: the stored documents of DocumentPresenter by category. A tap on a
 * category shows only its documents, a long tap selects it for deletion; the search box filters
 * by title; checked documents and selected categories are deleted with the buttons below.
 */
public class DocumentFragment extends SimpleBaseFragment implements DocumentView {

    /**
     * Built with this page as its view, so its answers arrive in the callbacks below.
     */
    private final DocumentPresenter presenter = new DocumentPresenter(this);
    private final List<DocumentItem> shownItems = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new ItemAdapter();
    private EditText searchView;
    private LinearLayout groupsView;
    private TextView totalView;
    /**
     * The picked category; the empty string means all categories, which showGroups and
     * pickCategory both test for.
     */
    private String cate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_document;
    }

    @Override
    protected void initView() {
        View root = rootView();
        searchView = root.findViewById(R.id.et_document_search);
        groupsView = root.findViewById(R.id.ll_document_groups);
        totalView = root.findViewById(R.id.tv_document_total);
        RecyclerView recyclerView = root.findViewById(R.id.rv_documents);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters with the current keyword and category, so the list narrows
                // as the user types.
                presenter.filterItems(keyword(), cate);
            }
        });
        root.findViewById(R.id.btn_delete_checked).setOnClickListener(v -> presenter.deleteChecked(keyword(), cate));
        root.findViewById(R.id.btn_delete_groups).setOnClickListener(v -> {
            // Does nothing while no category is long-tapped; after deleting, the pick falls back
            // to all categories, since the picked one may be among those deleted.
            if (presenter.countSelectedGroups() > 0) {
                presenter.deleteSelectedGroups();
                cate = "";
                presenter.reloadAsync(keyword(), cate);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.reloadAsync(keyword(), cate);
    }

    /**
     * The main screen's pager keeps its pages resumed, so a page that is turned to reloads too.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // searchView is null until initView has run; the check skips the reload for a page whose
        // views are not built yet.
        if (isVisibleToUser && searchView != null) {
            presenter.reloadAsync(keyword(), cate);
        }
    }

    private String keyword() {
        // Empty before initView, so early calls search with no keyword.
        return searchView == null ? "" : searchView.getText().toString();
    }

    @Override
    public void onGroupChange(List<DocumentGroup> groups) {
        // Copied before posting, so the later UI update sees the list as it was at the time of the
        // call.
        List<DocumentGroup> copy = new ArrayList<>(groups);
        BackgroundExecutor.runOnMain(() -> showGroups(copy));
    }

    @Override
    public void totalSizeChange(int size) {
        BackgroundExecutor.runOnMain(() -> {
            // The post can run after the fragment is detached, when getString would throw, so the
            // text is set only while it is added.
            if (totalView != null && isAdded()) {
                totalView.setText(getString(R.string.document_total, size));
            }
        });
    }

    @Override
    public void onDataChange(List<DocumentItem> items, boolean isSearch, String cate) {
        List<DocumentItem> copy = new ArrayList<>(items);
        BackgroundExecutor.runOnMain(() -> {
            shownItems.clear();
            shownItems.addAll(copy);
            adapter.notifyDataSetChanged();
        });
    }

    private void showGroups(List<DocumentGroup> groups) {
        if (groupsView == null) {
            return;
        }
        groupsView.removeAllViews();
        // The all entry comes first and is picked when cate is empty; it gets no long-tap
        // listener, so it can't be selected for deletion.
        addGroupView(getString(R.string.document_all), "".equals(cate), false, v -> pickCategory(""));
        for (DocumentGroup group : groups) {
            if (group == null) {
                continue;
            }
            // The label is name and count, e.g. a group named Receipts with 4 documents shows
            // "Receipts 4".
            TextView view = addGroupView(group.getName() + " " + group.getCount(),
                    group.getCategory().equals(cate), group.isSelected(), v -> pickCategory(group.getCategory()));
            // A long tap flips the group's flag in place and redraws from the same list, so the
            // flag holds until the next onGroupChange replaces the groups.
            view.setOnLongClickListener(v -> {
                group.setSelected(!group.isSelected());
                showGroups(groups);
                return true;
            });
        }
    }

    private TextView addGroupView(String text, boolean picked, boolean selected, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(24, 12, 24, 12);
        view.setTextColor(picked ? Color.WHITE : Color.parseColor("#222222"));
        // Selection outranks the pick: red when selected, blue when only picked, grey otherwise.
        view.setBackgroundColor(selected ? Color.parseColor("#E53935") : picked ? Color.parseColor("#1E88E5") : Color.parseColor("#EEEEEE"));
        view.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 16;
        groupsView.addView(view, params);
        return view;
    }

    private void pickCategory(String category) {
        cate = category;
        // The empty category filters across all documents; any other category goes through the
        // group filter.
        if (cate.isEmpty()) {
            presenter.filterItems(keyword(), cate);
        } else {
            presenter.filterItemsByGroup(keyword(), cate);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CheckBox checkBox = new CheckBox(parent.getContext());
            checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkBox.setTextColor(Color.parseColor("#222222"));
            checkBox.setPadding(12, 24, 12, 24);
            return new RecyclerView.ViewHolder(checkBox) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DocumentItem item = shownItems.get(position);
            CheckBox checkBox = (CheckBox) holder.itemView;
            // A recycled row still carries the listener of the item it showed before; removing it
            // first keeps setChecked from writing into that old item.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(item.bean.getTitle());
            checkBox.setChecked(item.checked);
            // The check state is stored on the item itself, so it survives scrolling and
            // rebinding.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.checked = isChecked);
        }

        @Override
        public int getItemCount() {
            return shownItems.size();
        }
    }
}
