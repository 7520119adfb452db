package org.dramedex.net.network.model;

/**
 * One reply of CommentApi.getAllReply. No code in the tree reads its fields yet.
 */
public class ReplyModel {
}
