/*
 * Displays a list of messages in a RecyclerView and mirrors a MessageListViewModel's LiveData
 * streams onto the views, the adapter, the status bar and a support action mode. The view model is
 * initialised from the fragment arguments once the view exists, and again whenever updateArguments
 * supplies new ones. Adapter tick callbacks and action-mode menu clicks go to the view model,
 * which decides what changes, and the fragment redraws in response. Every observer ignores values
 * that arrive while the view lifecycle is not resumed.
 */
package com.raldevan.mobile.phase3.messages.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.messages.MessageAdapter
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.messages.viewmodels.MessageListViewModel
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.SwipeActionManager
import ticker.TickListener

class MessageListFragment2 :
    MessageCentreHiltFragment(),
    TickListener,
    ActionMode.Callback {

    /**
     * Set in onCreateActionMode and read for menu enabling and the title; finished when edit mode
     * turns on.
     */
    private var actionMode: ActionMode? = null
    /**
     * Built only in setupRecyclerView, so item notifications before the list loads do nothing
     * through the safe call.
     */
    private var adapter: MessageAdapter? = null
    /**
     * Passed to the adapter; a fresh instance replaces it each time the list reloads.
     */
    private var selection: SwipeActionManager? = null
    private val viewModel by viewModels<MessageListViewModel>()

    /**
     * Replaces the arguments and re-initialises the view model at once, so it also works on a
     * fragment whose view already exists.
     */
    fun updateArguments(arguments: Bundle?) {
        this.arguments = arguments
        viewModel.initWithBundle(this.arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEditButton()
        observeViewModel()
        // Runs after setupEditButton and observeViewModel, whose view lookups need the layout
        // inflated in onCreateView.
        viewModel.initWithBundle(arguments)
    }

    private fun observeViewModel() {
        viewModel.startActivityEvent.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                startActivityWithAnimation(it.first, it.second)
            }
        }
        viewModel.placeholderVisibilityLive.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                // it.first sets the list and edit button, it.second the empty-state text, so the
                // two can be shown or hidden independently.
                view?.findViewById<RecyclerView>(ViewIds.rvMessageList)?.visibility = it.first
                view?.findViewById<AppCompatImageView>(ViewIds.ivEdit)?.visibility = it.first
                view?.findViewById<OpenSansTextView>(ViewIds.tvEmptyMessages)?.visibility = it.second
            }
        }
        viewModel.itemChanged.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                // 0: whole list, 1: single item changed, 2: single item removed
                when (it.first) {
                    0 -> adapter?.notifyDataSetChanged()
                    1 -> adapter?.notifyItemChanged(it.second)
                    2 -> adapter?.notifyItemRemoved(it.second)
                }
            }
        }
        viewModel.listLoadedLive.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                if (it) {
                    // A true value rebuilds the adapter and selection manager from the view
                    // model's current list; false leaves the old ones in place.
                    setupRecyclerView()
                }
            }
        }
        viewModel.editModeLive.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                if (it) {
                    // Entering edit mode closes any open action mode, which reaches
                    // onDestroyActionMode and so the view model's onBackPressed.
                    actionMode?.finish()
                    activity?.window?.statusBarColor = getColorCompat(R.color.white)
                }
            }
        }
        viewModel.markAllStateLive.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                // Menu items are addressed by position, so index 0 and index 1 follow the item
                // order in message_context_menu.
                actionMode?.menu?.getItem(0)?.isEnabled = it.first
                actionMode?.menu?.getItem(1)?.isEnabled = it.second
            }
        }
        viewModel.getToolbarColorLive().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                activity?.window?.statusBarColor = it
            }
        }
        viewModel.getDialogInfoLive().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                activity?.let { activity -> DialogUtil.showDialogInfo(activity, it) }
            }
        }
        viewModel.title.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                updateActionModeTitle(it)
            }
        }
        viewModel.getProgressVisibleLive().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                if (it) {
                    // Only a true value starts the action mode; false does nothing here.
                    startActionMode()
                }
            }
        }
    }

    private fun setupRecyclerView() {
        selection = SwipeActionManager()
        // The adapter gets this fragment as its TickListener, so item gestures come back through
        // the onTick methods below.
        adapter = MessageAdapter(viewModel.getMessageList(), viewModel.getLoadingStateValue(), this, selection!!)
        view?.findViewById<RecyclerView>(ViewIds.rvMessageList)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(ViewIds.rvMessageList)?.adapter = adapter
    }

    private fun setupEditButton() {
        val button = view?.findViewById<AppCompatImageView>(ViewIds.ivEdit)
        button?.setImageResource(R.drawable.ic_edit_grey)
        button?.setOnClickListener {
            viewModel.startEditMode()
        }
    }

    private fun startActionMode() {
        // Null when the host is not an AppCompatActivity; onCreateActionMode also stores the mode.
        actionMode = (activity as? AppCompatActivity)?.startSupportActionMode(this)
    }

    private fun updateActionModeTitle(title: String) {
        actionMode?.title = title
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode)
    }

    /**
     * Each tick callback passes the position on unchanged: onTick to onSwipe, onTickEnd to
     * onItemLongClick, onTickStart to onItemClick, onTickReset to the single-delete dialog.
     */
    override fun onTick(position: Int) {
        viewModel.onSwipe(position)
    }

    override fun onTickEnd(position: Int) {
        viewModel.onItemLongClick(position)
    }

    override fun onTickStart(position: Int) {
        viewModel.onItemClick(position)
    }

    override fun onTickReset(position: Int) {
        viewModel.showDeleteSingleDialogAt(position)
    }

    override fun onDestroyView() {
        // The view model is told before the superclass tears down the view.
        viewModel.onDestroy()
        super.onDestroyView()
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        viewModel.onOptionsItemSelected(item.itemId)
        // Returning false reports the click as unhandled; only the view model reacts to the item
        // id.
        return false
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.message_context_menu, menu)
        actionMode = mode
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The menu is left as is here; item enabling comes from markAllStateLive instead.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Every end of the action mode, including one forced by edit mode, reaches the view model
        // as a back press.
        viewModel.onBackPressed()
    }

    companion object
}
