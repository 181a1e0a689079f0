// Stand-in: the widget sandbox script bundle is not in the tree. The libtwidget stand-in
// (stubs/org/telegram/utils/twidget/TwidgetLibrary.java) reads widget sources itself.
