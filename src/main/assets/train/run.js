// 模拟器里的游戏接口：把调用写进日志
var Level = {}, Player = {}, ModPE = {};

function print(str) {
	Packages.com.learn.modpejs.Run.print(str);
}

function clientMessage(str) {
	print("[聊天] " + str);
}

function getPlayerX() {
	return 0;
}

function getPlayerY() {
	return 64;
}

function getPlayerZ() {
	return 0;
}

function setTile(x, y, z, id, damage) {
	print("[方块] (" + x + ", " + y + ", " + z + ") = " + id);
}

Level.setTile = setTile;

Player.getCarriedItem = function() {
	return 0;
};

ModPE.showTipMessage = function(str) {
	print("[提示] " + str);
};
