/*
 * A tree node linked to its two children by reference, with no link back to its parent; the data
 * is fixed at construction, and both children stay null until set.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.tree;

/**
 * A binary tree node linked to its children by reference.
 */
public class LinkedBinaryTreeNode<T> implements BinaryTreeNode<T> {

    private T data;

    private BinaryTreeNode<T> left;

    private BinaryTreeNode<T> right;

    public LinkedBinaryTreeNode(T data) {
        this.data = data;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public BinaryTreeNode<T> getLeft() {
        return left;
    }

    @Override
    public void setLeft(BinaryTreeNode<T> left) {
        this.left = left;
    }

    @Override
    public BinaryTreeNode<T> getRight() {
        return right;
    }

    @Override
    public void setRight(BinaryTreeNode<T> right) {
        this.right = right;
    }
}
