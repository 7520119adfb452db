package org.dramedex.net.network.model;

/**
 * One comment of CommentApi.getnumberComments. No code in the tree reads its fields yet.
 */
public class CommentModel {
}
