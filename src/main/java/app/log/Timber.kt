package app.log

import java.util.regex.Pattern

/** Logging facade holding the planted trees; not instantiable. */
class Timber private constructor() {
    init {
        // Rejects instantiation even through reflection, beyond what the private constructor
        // already does.
        throw AssertionError()
    }

    /**
     * A [Tree] is a wrapper around a logging implementation.
     *
     *
     * Extend this class and [plant][Forest.plant] it to add logging to your app.
     */
    abstract class Tree {
        private val currentTag = ThreadLocal<String>()
    }

    /** A [tree](Tree) which does nothing. */
    open class DebugTree : Tree() {
        private val excludedClassNames = listOf(
            Timber::class.java.name,
            Forest::class.java.name,
            Tree::class.java.name,
            DebugTree::class.java.name
        )

        companion object {
            // Matches trailing anonymous-class suffixes such as "$1" or "$1$2".
            private val ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$")
        }
    }

    companion object Forest : Tree() {
        private val trees = ArrayList<Tree>()

        @Volatile
        private var forest = arrayOf<Tree>()

        /** Add a new logging tree. */
        fun plant(tree: Tree) {
            // Forest is itself a Tree, so it is refused as a tree.
            if (tree === this) {
                throw IllegalArgumentException("Cannot plant Timber into itself.")
            }
            synchronized(trees) {
                trees.add(tree)
                forest = trees.toTypedArray()
            }
        }

        /** Remove all logging trees. */
        fun uproot() {
            synchronized(trees) {
                trees.clear()
                forest = emptyArray()
            }
        }
    }
}
