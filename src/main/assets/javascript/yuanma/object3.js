var dog = {
  name: "小白",
  bark: function () {
    print(this.name + "：汪！");
  }
};
dog.bark();
