package com.zfls.gldv.qppd

typealias SPLAMAINFV = com.widget.progress.view.CircleProgressView
