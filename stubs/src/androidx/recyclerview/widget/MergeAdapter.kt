// MergeAdapter was renamed ConcatAdapter in the served recyclerview 1.2.1: this name points at it.
package androidx.recyclerview.widget

typealias MergeAdapter = ConcatAdapter
