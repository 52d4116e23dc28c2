package app.guard.runtime;

/**
 * b() calls service.b() but c() calls service.a().
 */
class PrimaryServiceBinder extends GuardBinderStub {
  final GuardService service;
  
  PrimaryServiceBinder(GuardService service) {
    this.service = service;
  }
  
  @Override
  public int b() {
    return service.b();
  }
  
  @Override
  public int c() {
    return service.a();
  }
  
  @Override
  public int d() {
    return service.d();
  }
  
  @Override
  public boolean a() {
    return service.c();
  }
}
