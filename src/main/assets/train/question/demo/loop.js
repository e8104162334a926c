for (var i = 1; i <= 5; i++) {
	clientMessage(i);
}
