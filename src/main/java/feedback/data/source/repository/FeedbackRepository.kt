/*
 * Sends a feedback bean through a new FeedbackRemoteDataSource on each call and returns its
 * RequestResult.
 */
package feedback.data.source.repository

import app.feedback.data.remote.update.FeedbackRemoteDataSource
import com.shared.data.bean.FeedbackBean
import com.shared.data.bean.RequestResult

class FeedbackRepository {
    suspend fun getFeedback(bean: FeedbackBean): RequestResult<String> = FeedbackRemoteDataSource().feedback(bean)
}
