// A sword made from iron bars, with its name, a projectile, and callbacks from the game.
var sword = Item.init(8193);
sword.setBaseItemId(4);
sword.setTexture("sword.png");
sword.setProperty("damage", 40);
sword.addProperties(new Packages.org.json.JSONObject('{"useTime": 20, "useStyle": 1}'));
Localization.addLocalization("ITEMNAME[8193]=Example Sword", true, false);

var recipe = Recipes.init(8193, 1);
recipe.addIngredient(22, 10);
recipe.setRequiredTile(16);
recipe.add();

var bolt = Projectile.init(1000);
bolt.setBaseType(14);
bolt.setProperty("damage", 25);

Callbacks.addCallback("onStartGame", function () {
    Player.addBuff(BuffID.Regeneration, 600);
    print("Example mod: the game has started");
});
Callbacks.addCallback("destroyTile", function (x, y, z) {
    World.spawnItem(x * 16, y * 16, 16, 16, 8193, 1, false, 0, false);
});
