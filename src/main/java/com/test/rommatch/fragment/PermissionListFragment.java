/*
 * Keeps a list of AutoPermission entries built from its arguments. It rechecks each entry against
 * the system in onCreate and on every onResume, and mirrors the result into PermissionCache. The
 * open button requests the first entry that is still denied. Returning from the settings page
 * triggers onResume, which refreshes the states. With auto-close on, it then finishes the hosting
 * PermissionListActivity with success once none are denied. In any other host it only shows the
 * states.
 */
package com.test.rommatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker;
import com.test.rommatch.R;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.adapters.PermissionListAdapter;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.AppConfig;
import com.test.rommatch.util.PermissionCache;

import java.util.ArrayList;

/** The permissions with their state read from the system; "open" requests the first one not yet granted. */
public class PermissionListFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private static final String ARG_LIST = "list";
    private static final String ARG_AUTO_CLOSE = "auto_close";

    /**
     * Passed to the adapter, and copied into PermissionCache after each refresh.
     */
    private final ArrayList<AutoPermission> permissions = new ArrayList<>();
    private PermissionListAdapter adapter;

    /**
     * Single-permission variant: onCreate builds the one entry from the type and titles it through
     * PermissionCache.
     */
    public static PermissionListFragment newInstanceByType(int type, boolean autoClose) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_AUTO_CLOSE, autoClose);
        PermissionListFragment fragment = new PermissionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PermissionListFragment newInstanceByList(ArrayList<AutoPermission> list, boolean autoClose) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST, list);
        args.putBoolean(ARG_AUTO_CLOSE, autoClose);
        PermissionListFragment fragment = new PermissionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // A list argument takes precedence. Only without it is a single entry built from the type,
        // which reads as 0 when absent.
        ArrayList<AutoPermission> list = args.getParcelableArrayList(ARG_LIST);
        if (list != null) {
            permissions.addAll(list);
        } else {
            AutoPermission permission = new AutoPermission(args.getInt(ARG_TYPE));
            permission.setTitle(PermissionCache.titleOf(permission.getType()));
            permissions.add(permission);
        }
        // The states are read before any view exists, so the cache is current even if the view is
        // never shown.
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rom_fragment_permission_list, container, false);
        RecyclerView list = view.findViewById(R.id.rom_permission_list);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        adapter = new PermissionListAdapter(permissions, true);
        list.setAdapter(adapter);
        view.findViewById(R.id.rom_permission_open).setOnClickListener(v -> openNext());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on return from a settings page, so a permission that was just
        // granted is seen here.
        refreshData();
        refreshView();
    }

    /** Reads each permission's state from the system. */
    public void refreshData() {
        for (AutoPermission permission : permissions) {
            // A result of 3 from PermissionChecker counts as granted; any other value marks the
            // entry denied.
            boolean granted = PermissionChecker.checkPermission(AppConfig.getInstance().getContext(),
                    permission.getType(), 1) == 3;
            permission.setState(granted ? AutoPermission.STATE_GRANTED : AutoPermission.STATE_DENIED);
        }
        // Replaces the cache's contents with this fragment's entries after every check.
        PermissionCache.setPermissions(permissions);
    }

    /** Shows the states; with auto-close, all granted ends the list with success. */
    public void refreshView() {
        // adapter stays null until onCreateView runs.
        if (adapter != null) adapter.notifyDataSetChanged();
        // An empty list also has no denied entry, so with auto-close on it finishes at once.
        if (requireArguments().getBoolean(ARG_AUTO_CLOSE) && firstDenied() == null
                && getActivity() instanceof PermissionListActivity) {
            ((PermissionListActivity) getActivity()).finishWithResult(true);
        }
    }

    private AutoPermission firstDenied() {
        for (AutoPermission permission : permissions) {
            if (!permission.isGranted()) return permission;
        }
        return null;
    }

    /**
     * With nothing denied, the button finishes with success instead, whether or not auto-close is
     * set.
     */
    private void openNext() {
        AutoPermission next = firstDenied();
        if (next != null) {
            // The guide flag is true, so the guide page opens over the settings page.
            AppConfig.getInstance().requestPermission(requireActivity(), next.getType(), true);
        } else if (getActivity() instanceof PermissionListActivity) {
            ((PermissionListActivity) getActivity()).finishWithResult(true);
        }
    }
}
