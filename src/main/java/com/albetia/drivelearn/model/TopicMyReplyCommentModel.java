/*
 * Declares an empty class with no fields or methods.
 */
package com.albetia.drivelearn.model;

public class TopicMyReplyCommentModel {
}
