package com.dalletor.live.activity

import android.view.View

/** Runs the block when the view is clicked. */
fun View.click(block: (View) -> Unit) {
    // Replaces any earlier click listener on this view. The block receives the clicked view.
    setOnClickListener { block(it) }
}
