// Stand-in for Glide's com.bumptech.glide.manager.RequestManagerTreeNode (Glide is not in the build); nothing calls its members.
package com.bumptech.glide.manager;

public interface RequestManagerTreeNode {
}
