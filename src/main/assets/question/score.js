// 评分：codes 是作答，answerSource 求值后是标准答案数组，返回百分制分数
function main(activity, codes, answerSource) {
	var answers = eval(answerSource);
	var right = 0;
	for (var i = 0; i < answers.length; i++) {
		if (String(codes[i]) == answers[i]) {
			right++;
		}
	}
	return Math.round(right * 100 / answers.length);
}
