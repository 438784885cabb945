package feedback.data.source.repository

import app.feedback.data.remote.update.FunctionalDisplayFragment
import com.shared.data.bean.FeedbackBean
import com.shared.data.bean.RequestResult

class FeedbackRepository {
    suspend fun getFeedback(bean: FeedbackBean): RequestResult<String> = FunctionalDisplayFragment().feedback(bean)
}
