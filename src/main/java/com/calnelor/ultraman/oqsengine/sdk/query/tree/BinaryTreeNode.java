package com.calnelor.ultraman.oqsengine.sdk.query.tree;

/**
 * A node of a binary tree, holding its data and its two children.
 */
public interface BinaryTreeNode<T> {

    /**
     * The interface offers no way to change a node's data.
     */
    T getData();

    BinaryTreeNode<T> getLeft();

    void setLeft(BinaryTreeNode<T> left);

    BinaryTreeNode<T> getRight();

    void setRight(BinaryTreeNode<T> right);
}
