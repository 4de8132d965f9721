/*
 * Lists saved recordings in a RecyclerView backed by RecorderAdapter. initView builds the adapter
 * from every record in SQLite and attaches a vertical layout manager and a divider.
 * onHiddenChanged reloads all records into the same adapter whenever the fragment is shown again
 * after being hidden, so rows inserted in the meantime appear.
 */
package com.eric.recorder.ui

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eric.recorder.R
import com.eric.recorder.adapter.RecorderAdapter
import com.eric.recorder.database.SQLiteDao
import com.eric.recorder.entity.RecordEntity

class RecordFragment : AbstractFragment() {
    override fun setContentView() = R.layout.fragment_record
    private var adapter: RecorderAdapter? = null
    private val recordList = ArrayList<RecordEntity>()

    override fun initView() {
        // The adapter starts with a fresh copy of every stored record, read once here.
        adapter = RecorderAdapter(
            ctx = requireContext(),
            dataList = SQLiteDao.getIns(context!!).getAllRecord(),
            recyclerView = view!!.findViewById(R.id.record_recycler),
            fragment = this
        )
        view!!.findViewById<RecyclerView>(R.id.record_recycler).layoutManager =
            LinearLayoutManager(requireActivity())
        view!!.findViewById<RecyclerView>(R.id.record_recycler).addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                DividerItemDecoration.VERTICAL
            )
        )
        view!!.findViewById<RecyclerView>(R.id.record_recycler).adapter = adapter
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only showing the fragment triggers a reload, and the safe call skips it while the
        // adapter is still null.
        if (!hidden) {
            val allRecord = SQLiteDao.getIns(context!!).getAllRecord()
            adapter?.setData(allRecord)
        }
    }
}
