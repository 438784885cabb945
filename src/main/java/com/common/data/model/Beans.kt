/*
 * Plain holders for feedback text and for an id paired with a status.
 */
package com.common.data.model

class FeedbackBean(var content: String? = null)

class UpdateStatusBody(var id: String? = null, var status: Int? = null)

class UpdateStatus(val id: String?, val status: Int?)
