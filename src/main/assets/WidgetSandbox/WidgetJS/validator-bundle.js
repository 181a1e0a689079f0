// Stand-in: the widget validator script bundle is not in the tree (see sandbox-bundle.js).
